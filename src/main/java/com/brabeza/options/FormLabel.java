/*
 * JLabel whose text, preferred size and font are fixed when it is made.
 */
package com.brabeza.options;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

class FormLabel extends JLabel {
  FormLabel(String text, Dimension size, Font font) {
    super(text);
    setPreferredSize(size);
    setFont(font);
  }
}
