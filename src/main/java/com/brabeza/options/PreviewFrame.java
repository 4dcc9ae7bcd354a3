/*
 * Renders one page of the focused result table as plain text, tab-separated, in a read-only
 * monospaced area. setPage only stores the page number; rebuild must follow to read the rows and
 * retitle the window, and refresh repaints the area.
 */
package com.brabeza.options;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A print preview of the shown items, one page at a time.
 */
class PreviewFrame extends JFrame {

  static final int linesPerPage = 50;

  private final JTextArea page = new JTextArea();
  private int pageIndex = 0;

  PreviewFrame() {
    super("Preview");
    page.setEditable(false);
    page.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    add(new JScrollPane(page));
    setSize(500, 700);
  }

  void setPage(int index) {
    pageIndex = index;
  }

  void rebuild() {
    ResultTable table = Controller.view.getFocusTarget();
    StringBuffer text = new StringBuffer();
    // Page index 1 starts at row 50 and shows rows 50 to 99, fewer where the table ends first; a
    // page past the end gives empty text.
    int first = pageIndex * linesPerPage;
    for (int row = first; row < table.getRowCount() && row < first + linesPerPage; row++) {
      for (int column = 0; column < table.getColumnCount(); column++)
        text.append(table.getValueAt(row, column)).append('\t');
      text.append('\n');
    }
    page.setText(text.toString());
    setTitle("Preview - page " + (pageIndex + 1));
  }

  void refresh() {
    page.revalidate();
    page.repaint();
  }
}
