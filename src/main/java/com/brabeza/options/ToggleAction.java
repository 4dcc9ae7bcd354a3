/*
 * Flips FieldStatus between empty and this action's name, then reports the new state to
 * RecordEntryPanel.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the entry status on (to this action's label) and off again.
 */
class ToggleAction extends AbstractAction {
  final RecordEntryPanel panel;

  ToggleAction(RecordEntryPanel panel, String label) {
    super(label);
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    // An empty status means off, so this press turns it on; FieldStatus.get must not return null,
    // or equals throws.
    boolean active = FieldStatus.get().equals("");
    FieldStatus.set(active ? (String) getValue(NAME) : "");
    RecordEntryPanel.setToggleActive(active);
  }
}
