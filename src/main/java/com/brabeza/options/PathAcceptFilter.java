/*
 * File-name filter that accepts every directory, so browsing can go into it, and accepts any other
 * file only when the owner's filter accepts its canonical path.
 */
package com.brabeza.options;

import java.io.File;
import java.io.FilenameFilter;

class PathAcceptFilter implements FilenameFilter {
  final FolderBrowser browser;

  PathAcceptFilter(FolderBrowser folderBrowser) {
    browser = folderBrowser;
  }

  public boolean accept(File dir, String name) {
    File file = new File(dir, name);
    if (file.isDirectory())
      return true;
    String canonical;
    try {
      // The canonical path resolves relative parts and links; a file whose path cannot be resolved
      // is rejected, not reported.
      canonical = file.getCanonicalPath();
    } catch (Exception e) {
      return false;
    }
    return MainWindow.getFilter(browser.owner).accepts(canonical);
  }
}
