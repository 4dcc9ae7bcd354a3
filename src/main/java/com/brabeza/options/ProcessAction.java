/*
 * Swing action with the given name whose every firing calls Session.process, whatever the event
 * holds.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ProcessAction extends AbstractAction {
  ProcessAction(String name) {
    super(name);
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Session.process();
  }
}
