/*
 * Forwards each press of the preview button to PageSetup.onPreview, together with the page setup
 * passed in.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewButtonListener implements ActionListener {
  final PageSetup pageSetup;

  PreviewButtonListener(PageSetup pageSetup) {
    this.pageSetup = pageSetup;
  }

  public void actionPerformed(ActionEvent e) {
    PageSetup.onPreview(pageSetup);
  }
}
