/*
 * A JPanel that lays out its children with a BorderLayout from construction on.
 */
package com.brabeza.options;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class PanelHost extends JPanel {
  PanelHost() {
    super(new BorderLayout());
  }
}
