/*
 * Walks a folder and its sub-folders and adds every file that PathAcceptFilter lets through to a
 * list the caller supplies, in name order within each folder.
 */
package com.brabeza.options;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the item files of a folder and of its sub-folders.
 */
class FolderBrowser {
  final MainWindow owner;

  FolderBrowser(MainWindow owner) {
    this.owner = owner;
  }

  void collect(File folder, List files) {
    String[] names = folder.list(new PathAcceptFilter(this));
    // list returns null when the path is not a readable directory; that folder is then skipped.
    if (names == null) return;
    Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      File file = new File(folder, names[i]);
      // Sub-folders are walked where their names sort, so their files sit between the parent's own
      // files.
      if (file.isDirectory()) collect(file, files);
      else files.add(file);
    }
  }
}
