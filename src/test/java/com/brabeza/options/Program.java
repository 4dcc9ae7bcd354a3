/*
 * Test support that starts the program once and drives it through the event thread. It writes a
 * temporary item folder, loads it and polls until the table shows it. It can also read the row
 * count and take any open message window. Every call into Swing goes through onEdt, which blocks,
 * so tests read results straight after each step.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the program once for all tests and drives it as a user would. */
class Program {

  /**
   * Each line holds the time in milliseconds, the status, the cost and the value, separated by
   * tabs; LoadTest compares saved items with these exact strings.
   */
  static final String[] items = {
      "1704103200000\tfirst\t5.0\t10.0",     // 2024-01-01
      "1704276000000\tsecond\t15.0\t20.0",   // 2024-01-03
      "1706781600000\tthird\t25.0\t30.0" };  // 2024-02-01

  static synchronized void start() throws Exception {
    // mainFrame stays null until startup has run, so later calls skip it, and synchronized keeps
    // two callers from starting the program twice.
    if (Controller.mainFrame == null) {
      onEdt(new Runnable() {
        public void run() {
          Controller.start(new String[0]);
        }
      });
      // Startup may open a message window; closing it here keeps a later test from reading it as
      // its own message.
      takeMessage();
    }
  }

  /** A folder with two item files (in the folder and a sub-folder) and one file that the filter refuses. */
  static File itemFolder() throws IOException {
    File folder = Files.createTempDirectory("items").toFile();
    new File(folder, "sub").mkdir();
    write(new File(folder, "a.txt"), items[0] + "\n" + items[1] + "\n");
    write(new File(folder, "sub/b.txt"), items[2] + "\n");
    // This line would parse as an item, so a total of three rows shows the file was skipped.
    write(new File(folder, "notes.csv"), "1704103200000\tfirst\t1.0\t1.0\n");
    return folder;
  }

  static void write(File file, String text) throws IOException {
    try (FileWriter out = new FileWriter(file)) {
      out.write(text);
    }
  }

  /** Loads the folder through the main window and waits until its table shows it. */
  static void load(final File folder) throws Exception {
    start();
    onEdt(new Runnable() {
      public void run() {
        // Resets the status filter first, so that every loaded item is shown and counted.
        Controller.mainFrame.statusCombo.setSelectedItem(Context.STATUS_ALL);
        Controller.mainFrame.load(folder);
      }
    });
    final boolean[] shown = { false };
    // Polls for about five seconds at most (200 rounds of 25 ms); if the folder never shows, the
    // loop ends quietly and the test's own asserts fail.
    for (int i = 0; i < 200 && !shown[0]; i++) {
      Thread.sleep(25);
      onEdt(new Runnable() {
        public void run() {
          MainWindow window = Controller.mainFrame;
          // Loading runs off the event thread, so both the record for this very folder and table
          // rows equal to what the context shows are awaited.
          shown[0] = window.context.items != null
              && window.context.items.getDescription().equals(folder.getPath())
              && window.itemData.rows.equals(window.context.shown());
        }
      });
    }
  }

  static int rows() throws Exception {
    final int[] rows = { 0 };
    onEdt(new Runnable() {
      public void run() {
        rows[0] = Controller.mainFrame.itemTable.getRowCount();
      }
    });
    return rows[0];
  }

  /** The text of the last message window that is open, or null; closes them all. */
  static String takeMessage() throws Exception {
    // One-element arrays let the anonymous Runnable hand back a result that the caller reads after
    // invokeAndWait returns.
    final String[] text = { null };
    onEdt(new Runnable() {
      public void run() {
        for (Window window : Window.getWindows()) {
          if (!(window instanceof JDialog) || !window.isVisible()) continue;
          // A JOptionPane dialog holds the pane as its first content component; where several are
          // open, the last one found gives the text, and all are disposed.
          Component content = ((JDialog) window).getContentPane().getComponent(0);
          if (content instanceof JOptionPane) {
            text[0] = String.valueOf(((JOptionPane) content).getMessage());
            window.dispose();
          }
        }
      }
    });
    return text[0];
  }

  static void onEdt(Runnable task) throws Exception {
    // invokeAndWait blocks until the task has run and throws an Error when called from the event
    // thread itself, so helpers must be called from the test thread.
    SwingUtilities.invokeAndWait(task);
  }
}
