/*
 * Static text helpers shared across the program.
 */
package com.brabeza.options;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Text helpers. The program's hidden strings are blank in this source, and
 * decode hands its argument back unchanged: it decodes nothing.
 */
public class StringDecoder {

  public static final String SEPARATOR = File.separator;

  /**
   * Filled once when the class loads, with every time zone ID the JVM knows.
   */
  public static final Vector zoneNames = new Vector(Arrays.asList(TimeZone.getAvailableIDs()));

  public static String decode(String text) {
    return text;
  }

  /**
   * A linear search with equals: it returns the first matching index, or -1 when none matches; a
   * null entry in items throws NullPointerException.
   */
  public static int indexOf(String[] items, String item) {
    for (int i = 0; i < items.length; i++) {
      if (items[i].equals(item))
        return i;
    }
    return -1;
  }
}
