/*
 * Table cell renderer that shows Date values in the locale's short date and short time style and
 * passes every other value to the default renderer unchanged.
 */
package com.brabeza.options;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows dates in the short date and time format of the locale.
 */
class CellRenderer extends DefaultTableCellRenderer {
  final ResultTableModel model;

  CellRenderer(ResultTableModel model) {
    this.model = model;
  }

  protected void setValue(Object value) {
    // A new format is made for each cell, so it follows the default locale in force when the cell
    // is painted.
    super.setValue(value instanceof Date
        ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value)
        : value);
  }
}
