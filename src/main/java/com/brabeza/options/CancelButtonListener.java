/*
 * Listens to the page setup's cancel button and, on each click, passes its PageSetup to the static
 * PageSetup.onRestore.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
  final PageSetup pageSetup;

  CancelButtonListener(PageSetup pageSetup) {
    this.pageSetup = pageSetup;
  }

  public void actionPerformed(ActionEvent e) {
    PageSetup.onRestore(pageSetup);
  }
}
