package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ProcessAction extends AbstractAction {
  ProcessAction(String copyCommandName) {
    super(copyCommandName);
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Session.process();
  }
}
