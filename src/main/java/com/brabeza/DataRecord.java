/*
 * Holds a document's items as an untyped list with a fixed description, and writes them to a text
 * file, one item's toString per line, turning any write failure into a SaveException.
 */
package com.brabeza;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * A document: the items loaded from a folder or entered, one line each when saved.
 */
public class DataRecord extends ArrayList {

  private final String description;

  public DataRecord(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void reset() {
    clear();
  }

  public void saveTo(String path) throws SaveException {
    try (Writer out = new FileWriter(path)) {
      for (Object item : this)
        out.write(item + "\n");
    } catch (IOException e) {
      // Only the IOException's message is kept, because SaveException takes a message alone.
      throw new SaveException(e.getMessage());
    }
  }
}
