/*
 * Loads the temporary item folder through the real main window and checks the rows, the settings
 * session and a save-and-reload round trip. It also checks the clipboard text of the Copy command
 * and its warnings. The clipboard tests need a system clipboard, so they cannot run headless.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;

import org.junit.Test;

public class LoadTest {

  @Test
  public void loadsTheItemFilesOfAFolder() throws Exception {
    Program.load(Program.itemFolder());
    // notes.csv is refused, so only the lines of a.txt and sub/b.txt become the three rows.
    assertEquals(3, Program.rows());
    assertEquals("second", Controller.mainFrame.itemTable.getValueAt(1, 1));
    // getValueAt boxes the value as Double, so 30.0 compares equal as an object.
    assertEquals(30.0, Controller.mainFrame.itemTable.getValueAt(2, 3));
  }

  @Test
  public void loadingAFolderOpensASessionForTheSettings() throws Exception {
    Program.load(Program.itemFolder());
    assertTrue(UiSettings.isLoaded());
  }

  @Test
  public void savesTheDocumentInTheFormatItLoads() throws Exception {
    Program.load(Program.itemFolder());
    File copy = java.nio.file.Files.createTempDirectory("saved").toFile();
    Controller.getDocument().saveTo(new File(copy, "all.txt").getPath());
    Program.load(copy);
    assertEquals(3, Program.rows());
    // Comparing with the raw test line shows that saving writes exactly the line format the items
    // were loaded from.
    assertEquals(Program.items[1], Controller.getCurrent().get(1).toString());
  }

  @Test
  public void copiesABlockAsTabSeparatedLinesWithoutDates() throws Exception {
    Program.load(Program.itemFolder());
    Program.onEdt(new Runnable() {
      public void run() {
        ResultTable table = Controller.mainFrame.itemTable;
        table.changeSelection(0, 0, false, false);
        // The second call extends the selection to row 1, column 1, making a two-by-two block over
        // the time and status columns.
        table.changeSelection(1, 1, false, true);
        MainWindow.runCommand();
      }
    });
    // The time column comes out empty, so each copied line starts with a tab before the status.
    assertEquals("\tfirst\n\tsecond\n", clipboard());
  }

  @Test
  public void warnsForAnEmptySelectionOrOneThatIsNotOneBlock() throws Exception {
    Program.load(Program.itemFolder());
    Program.takeMessage();
    // A known clipboard text shows afterwards that the refused copies left the clipboard alone.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null);
    Program.onEdt(new Runnable() {
      public void run() {
        ResultTable table = Controller.mainFrame.itemTable;
        table.changeSelection(0, 1, false, false);
        // Toggling adds row 2 of column 1 without row 1, so the selection is not one block.
        table.changeSelection(2, 1, true, false);
        table.copySelection();
      }
    });
    assertNotNull(Program.takeMessage());
    assertEquals("before", clipboard());
    Program.onEdt(new Runnable() {
      public void run() {
        // With nothing selected, the command must warn instead of copying.
        Controller.mainFrame.itemTable.clearSelection();
        MainWindow.runCommand();
      }
    });
    assertNotNull(Program.takeMessage());
    assertEquals("before", clipboard());
  }

  static String clipboard() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }
}
