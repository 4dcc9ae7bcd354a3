/*
 * Runnable that calls MainWindow.reload with its worker's owner each time it runs.
 */
package com.brabeza.options;

class ReloadRunnable implements Runnable {
  final Worker worker;

  ReloadRunnable(Worker worker) {
    this.worker = worker;
  }

  public void run() {
    MainWindow.reload(worker.owner);
  }
}
