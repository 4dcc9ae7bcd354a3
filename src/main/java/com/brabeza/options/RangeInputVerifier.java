/*
 * Swing asks verify before focus leaves the field, and a false result keeps the focus in it.
 */
package com.brabeza.options;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a whole number from min to max.
 */
class RangeInputVerifier extends InputVerifier {
  final int min;
  final int max;

  RangeInputVerifier(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public boolean verify(JComponent input) {
    try {
      // Spaces around the number are dropped, so " 5 " passes for 1 to 10; empty or non-numeric
      // text fails through the catch.
      int value = Integer.parseInt(((JTextComponent) input).getText().trim());
      return value >= min && value <= max;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
