/*
 * Holds one immutable paper entry; value is read directly as a package field, while the name and
 * the sizes go through getters.
 */
package com.brabeza.options;

/**
 * One paper entry of the page setup: its name, value, and width and height in points.
 */
class PrinterOption {
  private final String name;
  final String value;
  private final int width;
  private final int height;

  PrinterOption(String name, String value, int width, int height) {
    this.name = name;
    this.value = value;
    this.width = width;
    this.height = height;
  }

  String getName() {
    return name;
  }

  int getWidth() {
    return width;
  }

  int getHeight() {
    return height;
  }
}
