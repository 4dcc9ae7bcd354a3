/*
 * On each action, copies the text from OptionsDialog.getModeOneLabel into the label from
 * OptionsDialog.getPreviewLabel; both are reached through static getters, not through the stored
 * dialog.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the chosen mode in the preview label.
 */
class ModeTwoListener implements ActionListener {
  final OptionsDialog dialog;

  ModeTwoListener(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.getPreviewLabel().setText(OptionsDialog.getModeOneLabel());
  }
}
