package com.brabeza.options;

import java.io.File;
import java.io.FilenameFilter;

class PathAcceptFilter implements FilenameFilter {
  final FolderBrowser browser;

  PathAcceptFilter(FolderBrowser folderBrowser) {
    browser = folderBrowser;
  }

  public boolean accept(File file, String display) {
    File file2 = new File(file, display);
    if (file2.isDirectory())
      return true;
    String canonical;
    try {
      canonical = file2.getCanonicalPath();
    } catch (Exception e) {
      return false;
    }
    return MainWindow.getFilter(browser.owner).accepts(canonical);
  }
}
