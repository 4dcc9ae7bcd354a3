package net.roydesign.mac;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the Mac adapter library, which no package registry serves:
 * only the member that the program calls, opening a URL in the browser.
 */
public class MRJAdapter {

  public static void openURL(String url) throws IOException {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (URISyntaxException e) {
      throw new IOException(e.getMessage());
    } catch (UnsupportedOperationException e) {
      throw new IOException(e.getMessage());
    }
  }
}
