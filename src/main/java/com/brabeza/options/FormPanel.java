/*
 * Panel of a fixed preferred size that places form components in a row with FlowLayout. The add
 * methods let a form be built by successive calls; those that create a button, field, combo box,
 * check box or icon label return it so the caller can read or wire it later. The order of calls is
 * the order of the components in the row.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the given size that lays out its form components in a row.
 * Each add method creates the component, adds it and returns it.
 */
public class FormPanel extends JPanel {

  public FormPanel(Dimension size, int align) {
    // The horizontal gap defaults to 5 pixels.
    this(size, align, 5);
  }

  public FormPanel(Dimension size, int align, int layoutHGap) {
    // Rows are 2 pixels apart; the alignment takes a FlowLayout constant.
    super(new FlowLayout(align, layoutHGap, 2));
    setPreferredSize(size);
  }

  void addComponent(Component component) {
    add(component);
  }

  void addComponents(Component[] components) {
    for (int i = 0; i < components.length; i++)
      add(components[i]);
  }

  void addLabel(String text) {
    add(new JLabel(text));
  }

  void addLabel(FormLabel label) {
    add(label);
  }

  void addText(String text) {
    // Same as addLabel with a string.
    addLabel(text);
  }

  void addSpacer() {
    // The spacer comes from UiSettings, so all forms space alike.
    add(UiSettings.createDefaultHorizontalSpacer());
  }

  JRadioButton addRadioButton(String text, boolean selected) {
    JRadioButton button = new JRadioButton(text, selected);
    // The action command is the text, so a shared listener can tell the buttons apart by
    // getActionCommand.
    button.setActionCommand(text);
    add(button);
    return button;
  }

  NumberField addNumberField(String text, int min, int max, int columns) {
    NumberField field = new NumberField(text, columns);
    // A RangeInputVerifier for min and max is attached; Swing consults it when focus leaves the
    // field.
    field.setInputVerifier(new RangeInputVerifier(min, max));
    add(field);
    return field;
  }

  JComboBox addComboBox(Vector items, String selected) {
    JComboBox combo = new JComboBox(items);
    // selected should be one of the items; an uneditable combo box keeps its current choice when
    // given anything else.
    combo.setSelectedItem(selected);
    add(combo);
    return combo;
  }

  JCheckBox addCheckBox(String text, boolean selected) {
    JCheckBox check = new JCheckBox(text, selected);
    add(check);
    return check;
  }

  JLabel addIconLabel(String text, Icon icon) {
    // Contents align to the leading edge of the label.
    JLabel label = new JLabel(text, icon, JLabel.LEADING);
    add(label);
    return label;
  }
}
