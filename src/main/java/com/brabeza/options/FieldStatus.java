/*
 * Static holder of one status string shared by the whole program, empty at start and read and
 * written through get and set.
 */
package com.brabeza.options;

/**
 * The status that the next entry gets; empty for none.
 */
class FieldStatus {

  private static String status = "";

  static void set(String value) {
    status = value;
  }

  static String get() {
    return status;
  }
}
