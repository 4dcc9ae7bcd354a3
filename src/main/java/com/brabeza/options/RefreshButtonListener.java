/*
 * Passes each press of the refresh button to PageSetup.onApplyRefresh, together with the page
 * setup this listener holds.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {
  final PageSetup pageSetup;

  RefreshButtonListener(PageSetup pageSetup) {
    this.pageSetup = pageSetup;
  }

  public void actionPerformed(ActionEvent e) {
    PageSetup.onApplyRefresh(pageSetup);
  }
}
