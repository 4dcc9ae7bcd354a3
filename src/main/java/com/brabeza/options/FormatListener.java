/*
 * Forwards each action of the format control to the static OptionsDialog.refreshDates; the dialog
 * it holds is not read.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date choices anew for the chosen format.
 */
class FormatListener implements ActionListener {
  final OptionsDialog dialog;

  FormatListener(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.refreshDates();
  }
}
