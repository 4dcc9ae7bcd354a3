/*
 * On each action clears the options dialog's preview label, reached through the static
 * getPreviewLabel; the dialog it holds is not read.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the chosen mode in the preview label.
 */
class ModeOneListener implements ActionListener {
  final OptionsDialog dialog;

  ModeOneListener(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.getPreviewLabel().setText("");
  }
}
