/*
 * JTable that shows a ResultSource's ResultData through a ResultTableModel and manages its columns
 * by hand instead of letting the model create them. refreshColumns switches the model to a tab,
 * removes the columns it added last time, and adds one column per model column, all sharing one
 * renderer. copySelection puts a rectangular cell selection on the system clipboard as
 * tab-separated lines. Releasing the mouse clears the selection on the source's view.
 */
package com.brabeza.options;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ResultTable extends JTable
    implements MouseListener
{
    /**
     * The data is fetched once here; setupTable builds its model from that reference.
     */
    public ResultTable(ResultSource source)
    {
        this.source = source;
        data = this.source.getData();
        columns = new Vector();
        setupTable();
    }

    public void setupTable()
    {
        model = new ResultTableModel(data);
        // With automatic creation off, the table shows no columns until refreshColumns is called.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(UiSettings.LIGHT_GRAY);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        // A single renderer instance is shared by every column created later.
        renderer = new CellRenderer(model);
        addMouseListener(this);
    }

    public void refreshColumns(int tab)
    {
        boolean flag = ResultData.flag;
        // The model is updated first, so getColumnCount and getColumnDescriptor below describe the
        // new tab.
        model.update(tab);
        int index = 0;
        while(true)
        {
            if(index < columns.size())
            {
                // Removes only columns this class added, found by their identifiers; getColumn
                // throws IllegalArgumentException if an identifier is no longer present.
                removeColumn(getColumn(((TableColumn)columns.elementAt(index)).getIdentifier()));
                index++;
                if(flag)
                    break;
                continue;
            }
            // The tracking vector is cleared only after every recorded column has been removed.
            columns.removeAllElements();
            break;
        }

        for(index = 0; index < model.getColumnCount(); index++)
        {
            ColumnDescriptor columnDescriptor = model.getColumnDescriptor(index);
            // The descriptor's title field goes into TableColumn's int model-index parameter, so
            // it selects the model column; 40 is the starting width, and a null editor leaves
            // editing to the table's defaults.
            TableColumn column = new TableColumn(columnDescriptor.title, 40, renderer, null);
            column.setIdentifier(columnDescriptor.identifier);
            columns.add(column);
            addColumn(column);
            if(flag)
                return;
        }

        revalidate();
        repaint();
    }

    /**
     * Fills cells from model values and converts column indices from view to model, so dragged
     * columns copy in their displayed order.
     */
    public void copySelection()
    {
        boolean flag = ResultData.flag;
        StringBuffer buffer = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int rowsselected[] = getSelectedRows();
        int colsselected[] = getSelectedColumns();
        // Only a single contiguous block can be copied
        if(numrows > 0 && numcols > 0 && numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length && numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length)
        {
            // The selection passes when the count of selected rows equals last minus first plus
            // one, and the same holds for columns. For example, rows {2,3,4} pass because 4-2 =
            // 3-1, while rows {2,4} fail because 4-2 is not 2-1 and show the alert instead.
            int i = 0;
            rows:
            while(i < numrows)
            {
                for(int j = 0; j < numcols; j++)
                {
                    int modelColumn = convertColumnIndexToModel(colsselected[j]);
                    Object value = model.getValueAt(rowsselected[i], modelColumn);
                    if(flag)
                        break rows;
                    // A null becomes an empty cell, and a Date value is skipped, leaving an empty
                    // cell. Tabs are still written, so the columns stay aligned.
                    if(value == null)
                        buffer.append("");
                    else if(!(value instanceof Date))
                        buffer.append(value);
                    if(j < numcols - 1)
                        buffer.append("\t");
                }
                // Every row, including the last, ends with a newline.
                buffer.append("\n");
                i++;
            }
            StringSelection selection = new StringSelection(buffer.toString());
            // The StringSelection serves as both the clipboard contents and its owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        } else
        {
            // Shown for an empty selection or one that is not a single contiguous block.
            Alerts.show(20, decodedText);
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        // Each mouse release on the table clears the selection in the source's view.
        source.getView().clearSelection();
    }

    ResultTableModel model;
    ResultData data;
    Vector columns;
    ResultSource source;
    CellRenderer renderer;
    private static String decodedText;

    // XOR every character with a five-value key cycle
    static 
    {
        // Fills decodedText by XOR with a five-key cycle chosen by position modulo 5 and interns
        // the result; copySelection shows it as the alert text.
        char chars[] = "".toCharArray();
        int i = 0;
        while(i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 86;
                break;

            case 1:
                key = 87;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 50;
                break;

            default:
                key = 109;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        decodedText = new String(chars).intern();
    }
}
