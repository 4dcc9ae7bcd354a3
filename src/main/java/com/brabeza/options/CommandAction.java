/*
 * Swing action labelled with the given display text; each firing calls the static
 * MainWindow.runCommand, whatever the event holds.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
  final ScrollHost host;

  CommandAction(ScrollHost scrollHost, String display) {
    super(display);
    host = scrollHost;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    MainWindow.runCommand();
  }
}
