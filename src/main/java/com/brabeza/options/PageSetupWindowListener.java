/*
 * Routes the window-closing event to PageSetup.onRestore with the page setup given at
 * construction; every other window event keeps WindowAdapter's empty handler.
 */
package com.brabeza.options;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window restores the settings, as Cancel does.
 */
class PageSetupWindowListener extends WindowAdapter {
  final PageSetup pageSetup;

  PageSetupWindowListener(PageSetup pageSetup) {
    this.pageSetup = pageSetup;
  }

  public void windowClosing(WindowEvent e) {
    PageSetup.onRestore(pageSetup);
  }
}
