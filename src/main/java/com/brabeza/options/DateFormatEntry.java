/*
 * Immutable date format choice holding a long and a short pattern and its index; getPattern
 * returns the short pattern when its flag is true and the long one otherwise.
 */
package com.brabeza.options;

class DateFormatEntry {
  private final String longPattern;
  private final String shortPattern;
  private final int index;

  DateFormatEntry(String longPattern, String shortPattern, int index) {
    this.longPattern = longPattern;
    this.shortPattern = shortPattern;
    this.index = index;
  }

  String getPattern(boolean shortFormat) {
    return shortFormat ? shortPattern : longPattern;
  }

  int getIndex() {
    return index;
  }
}
