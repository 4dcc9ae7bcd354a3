/*
 * Adapts a ResultData list of Snapshot rows to a four-column Swing table. The tab selects only
 * which row of header names is used; the cells come from the same Snapshot fields either way, so
 * column 0 holds a time on both tabs.
 */
package com.brabeza.options;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Items as rows: tab 0 shows each item at its time, tab 1 each period at its start.
 */
class ResultTableModel extends AbstractTableModel {

  private static final String[][] names = {
      { "Time", "Status", "Cost", "Value" },
      { "Period", "Status", "Cost", "Value" } };

  final ResultData data;
  private int tab = 0;

  ResultTableModel(ResultData data) {
    this.data = data;
  }

  /**
   * Records the tab, then tells listeners that every row may have changed, so attached tables read
   * the data again.
   */
  void update(int tab) {
    this.tab = tab;
    fireTableDataChanged();
  }

  public int getRowCount() {
    return data.rows.size();
  }

  public int getColumnCount() {
    return names[tab].length;
  }

  public String getColumnName(int column) {
    return names[tab][column];
  }

  ColumnDescriptor getColumnDescriptor(int column) {
    return new ColumnDescriptor(column, names[tab][column]);
  }

  /**
   * Every row must be a Snapshot or the cast fails; the time becomes a Date and the numbers are
   * boxed as Double, so any column from 3 up shows the value.
   */
  public Object getValueAt(int row, int column) {
    Snapshot item = (Snapshot) data.rows.get(row);
    switch (column) {
      case 0: return new Date(item.time);
      case 1: return item.status;
      case 2: return new Double(item.cost);
      default: return new Double(item.value);
    }
  }
}
