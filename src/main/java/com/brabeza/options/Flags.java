/*
 * Static helpers for an access file: test that it exists, read it as UTF-8 and look for keyword
 * lines. debug is a global switch.
 */
package com.brabeza.options;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Run-time switches and the checks that read the access file.
 */
public class Flags {

  public static boolean debug = false;

  public static boolean fileExists(String path) {
    // isFile, so a folder of that name counts as absent.
    return new File(path).isFile();
  }

  public static String readFile(String path) throws IOException {
    // The whole file is read at once; a missing or unreadable file throws IOException.
    return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
  }

  /** Stand-in for the access-code check: it matches no access file. */
  public static boolean matchesCode(String data, int code) {
    return false;
  }

  public static boolean isBlocked(String data) {
    return hasLine(data, "blocked");
  }

  public static boolean isInactive(String data) {
    return hasLine(data, "inactive");
  }

  private static boolean hasLine(String data, String word) {
    // Splits on LF or CRLF and compares trimmed lines ignoring case, so a line " Blocked " matches
    // "blocked", but the word inside a longer line does not.
    for (String line : data.split("\\r?\\n")) {
      if (line.trim().equalsIgnoreCase(word))
        return true;
    }
    return false;
  }
}
