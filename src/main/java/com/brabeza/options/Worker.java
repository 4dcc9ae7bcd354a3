/*
 * Runs on a background thread. It collects the folder's files through FolderBrowser and parses
 * each non-blank line into a Snapshot inside a DataRecord named after the folder path. It then
 * stores that record on the window's context and queues a ReloadRunnable on the event thread to
 * show it.
 */
package com.brabeza.options;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import com.brabeza.DataRecord;

/**
 * Reads the item files of a folder off the event thread, then has the window show them.
 */
class Worker implements Runnable {
  final MainWindow owner;
  final File folder;

  Worker(MainWindow owner, File folder) {
    this.owner = owner;
    this.folder = folder;
  }

  public void run() {
    ArrayList files = new ArrayList();
    new FolderBrowser(owner).collect(folder, files);
    DataRecord record = new DataRecord(folder.getPath());
    for (Object file : files) {
      try {
        for (String line : Files.readAllLines(((File) file).toPath(), StandardCharsets.UTF_8)) {
          if (line.trim().length() > 0) record.add(Snapshot.parse(line));
        }
      } catch (IOException | RuntimeException e) {
        Alerts.log(file + ": " + e);
      }
    }
    // The record is stored before the reload is queued, so the ReloadRunnable finds it when it
    // runs.
    owner.context.items = record;
    SwingUtilities.invokeLater(new ReloadRunnable(this));
  }
}
