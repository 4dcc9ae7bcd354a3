/*
 * Opens a URL through java.awt.Desktop and reports every kind of failure as an IOException.
 */
package com.brabeza.options;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the system's browser.
 */
class BrowserLauncher {

  static void openURL(String url) throws IOException {
    // On a headless system, or one without BROWSE support, this fails before the URL is parsed.
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      throw new IOException("no browser to open " + url);
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (URISyntaxException e) {
      // A malformed URL is rethrown as IOException, so callers handle one exception type.
      throw new IOException(e.getMessage());
    }
  }
}
