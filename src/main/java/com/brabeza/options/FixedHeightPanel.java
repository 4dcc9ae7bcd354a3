/*
 * Panel whose preferred size is LayoutConstants.panelWidth wide and 30 pixels high, read anew on
 * each call so later width changes apply.
 */
package com.brabeza.options;

import java.awt.Dimension;

import javax.swing.JPanel;

class FixedHeightPanel extends JPanel {
  final PanelHost host;

  FixedHeightPanel(PanelHost panelHost) {
    super();
    host = panelHost;
  }

  @Override public Dimension getPreferredSize() {
    return new Dimension(LayoutConstants.panelWidth, 30);
  }
}
