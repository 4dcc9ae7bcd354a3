/*
 * Routes messages to three places: show with a level opens a non-modal option pane over the main
 * frame, showStatus writes the main window's status label, and log prints to standard error. The
 * one-argument show goes to the status line, not to a window.
 */
package com.brabeza.options;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Messages to the user: message windows (levels 10 information, 20 warning,
 * 30 error), the status line of the main window, and the log.
 */
public class Alerts {

  static JLabel statusLine;

  public static void show(int level, String text) {
    // At 30 or more it is an error, from 20 to 29 a warning, below 20 information; e.g. 25 gives a
    // warning.
    int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
        : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
    JDialog dialog = new JOptionPane(text, type).createDialog(Controller.mainFrame, null);
    // Non-modal, so the caller carries on at once instead of waiting for the user to close the
    // window.
    dialog.setModal(false);
    dialog.setVisible(true);
  }

  public static void show(String text) {
    showStatus(10, text);
  }

  public static void showError(String text) {
    show(30, text);
  }

  public static void showWarning(String text) {
    show(20, text);
  }

  public static void showStatus(int level, String text) {
    // Until MainWindow sets the label, messages go to the log instead.
    if (statusLine == null) {
      log(text);
      return;
    }
    statusLine.setText(text);
  }

  public static void log(String text) {
    System.err.println(text);
  }
}
