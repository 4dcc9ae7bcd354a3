/*
 * Checked exception that carries only a message; DataRecord.saveTo throws it when it cannot write
 * its file.
 */
package com.brabeza;

public class SaveException extends Exception {
  public SaveException(String message) {
    super(message);
  }
}
