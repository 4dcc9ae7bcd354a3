/*
 * Swing action with a label and an icon; each firing turns the ModeSwitch on through
 * setActive(true). It mirrors DisableAction.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class EnableAction extends AbstractAction {
  final ModeSwitch modeSwitch;

  EnableAction(ModeSwitch selector, String label,
      Icon icon) {
    super(label, icon);
    modeSwitch = selector;
  }

  public void actionPerformed(ActionEvent e) {
    modeSwitch.setActive(true);
  }
}
