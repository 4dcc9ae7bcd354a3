/*
 * Abstract Swing file filter: subclasses fill patterns with file endings and supply
 * getDescription, and a file passes if it is a folder or its name ends with any pattern.
 */
package com.brabeza.options;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts folders and the files that end with one of its patterns.
 */
public abstract class BaseOption extends FileFilter {

  protected String[] patterns = new String[0];

  public boolean accept(File file) {
    return file.isDirectory() || hasExtension(file.getName());
  }

  boolean accepts(String path) {
    return accept(new File(path));
  }

  /**
   * Both sides are lower-cased, so a file ending in .TXT matches the pattern .txt; with no
   * patterns, no name matches.
   */
  public boolean hasExtension(String name) {
    for (int i = 0; i < patterns.length; i++) {
      if (name.toLowerCase().endsWith(patterns[i].toLowerCase()))
        return true;
    }
    return false;
  }

  /**
   * Needs at least one pattern; it returns the first.
   */
  public String getExtension() {
    return patterns[0];
  }
}
