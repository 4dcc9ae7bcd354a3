/*
 * Text input for a date, built on TextInput with the owner and initial text and sized to ten
 * columns.
 */
package com.brabeza.options;

import java.awt.Component;

/**
 * A field for a date in the pattern of DateFormats.createFormat().
 */
class DateField extends TextInput {
  DateField(Component owner, String text) {
    super(owner, text);
    setColumns(10);
  }
}
