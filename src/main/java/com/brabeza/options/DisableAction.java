/*
 * Swing action with a label and an icon; each firing turns the ModeSwitch off through
 * setActive(false). It mirrors EnableAction.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DisableAction extends AbstractAction {
  final ModeSwitch modeSwitch;

  DisableAction(ModeSwitch selector, String label,
      Icon icon) {
    super(label, icon);
    modeSwitch = selector;
  }

  public void actionPerformed(ActionEvent e) {
    modeSwitch.setActive(false);
  }
}
