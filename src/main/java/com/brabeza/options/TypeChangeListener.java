/*
 * Reacts to the unit combo's selection events by writing the matching page number from
 * OptionsDialog's static getters into the count field.
 */
package com.brabeza.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Fills the count field with the start or the end page, as the chosen unit says.
 */
class TypeChangeListener implements ItemListener {
  final OptionsDialog dialog;

  TypeChangeListener(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    // A change also fires DESELECTED for the old item; returning early means the field is written
    // once per change.
    if (e.getStateChange() != ItemEvent.SELECTED) return;
    // Index 0 picks the start page; any other index picks the end page.
    boolean start = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
    OptionsDialog.getCountField().setText(
        Integer.toString(start ? OptionsDialog.getStartPage() : OptionsDialog.getEndPage()));
  }
}
