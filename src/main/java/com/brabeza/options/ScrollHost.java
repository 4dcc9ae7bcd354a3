package com.brabeza.options;

import javax.swing.JScrollPane;

/**
 * Shows a result table in a viewport that survives painting errors, with the
 * command that acts on it.
 */
class ScrollHost extends JScrollPane {
  final ResultTable table;
  final CommandAction command;

  ScrollHost(ResultTable table) {
    setViewport(new SafeViewport(this));
    setViewportView(table);
    this.table = table;
    command = new CommandAction(this, "Copy");
  }
}
