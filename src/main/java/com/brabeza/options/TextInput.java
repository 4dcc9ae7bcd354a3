/*
 * The owner's font is copied once at construction; later font changes on the owner do not reach
 * the field.
 */
package com.brabeza.options;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A text field in the font of the form that owns it.
 */
class TextInput extends JTextField {
  TextInput(Component owner, String text) {
    super(text);
    setFont(owner.getFont());
  }
}
