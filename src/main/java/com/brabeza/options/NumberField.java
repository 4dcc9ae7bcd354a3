/*
 * A JTextField that passes its starting text and column count straight on.
 */
package com.brabeza.options;

import javax.swing.JTextField;

class NumberField extends JTextField {
  NumberField(String text, int columns) {
    super(text, columns);
  }
}
