/*
 * Hands each press of the OK button to PageSetup.onApply, together with the page setup given at
 * construction.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
  final PageSetup pageSetup;

  OkButtonListener(PageSetup pageSetup) {
    this.pageSetup = pageSetup;
  }

  public void actionPerformed(ActionEvent e) {
    PageSetup.onApply(pageSetup);
  }
}
