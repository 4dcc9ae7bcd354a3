/*
 * Checks how the mode switch, the border toggle, period processing, the focus action and the
 * refresh task change what the main window shows. Most steps run inside one onEdt block, so the
 * assertions see the state straight after each action. Tests that leave the second view or the
 * preview open restore the first view themselves, because the program is shared by all tests.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class ViewTest {

  @Test
  public void switchShowsTheOtherViewWhileActiveAndThePreviewOtherwise() throws Exception {
    Program.load(Program.itemFolder());
    Program.onEdt(new Runnable() {
      public void run() {
        ModeSwitch view = Controller.view;
        // Enabling first makes the RunAction that follows switch to the second view.
        new EnableAction(view, "", null).actionPerformed(null);
        new RunAction(view, "", null, Controller.instance).actionPerformed(null);
        assertSame(view.secondView, view.shown);
        // Once disabled, RunAction leaves the shown view as it is and opens the preview frame
        // instead.
        new DisableAction(view, "", null).actionPerformed(null);
        new RunAction(view, "", null, Controller.instance).actionPerformed(null);
        assertSame(view.secondView, view.shown);
        assertTrue(Controller.previewFrame.isVisible());
        // Hides the preview and returns to the first view, so later tests start from the usual
        // state.
        Controller.previewFrame.setVisible(false);
        view.show(view.firstView);
      }
    });
  }

  @Test
  public void borderToggleMovesTheBevelToTheFirstViewOnce() throws Exception {
    Program.start();
    Program.onEdt(new Runnable() {
      public void run() {
        ModeSwitch view = Controller.view;
        BorderToggleAction toggle = new BorderToggleAction(view, "", null,
            new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(0, 0, 0, 0));
        toggle.actionPerformed(null);
        assertTrue(view.firstView.getBorder() instanceof BevelBorder);
        assertTrue(view.secondView.getBorder() instanceof EmptyBorder);
        // Clearing the first view's border checks that a second toggle does not put the bevel
        // back.
        view.firstView.setBorder(null);
        toggle.actionPerformed(null);
        assertEquals(null, view.firstView.getBorder());
      }
    });
  }

  @Test
  public void processShowsOneRowAPeriodInTheSecondView() throws Exception {
    Program.load(Program.itemFolder());
    Program.onEdt(new Runnable() {
      public void run() {
        // Index 3 groups by month: the two items of month 0 form one period and the item of month
        // 1 another.
        Controller.mainFrame.periodCombo.setSelectedIndex(3);
        new ProcessAction("").actionPerformed(null);
        assertSame(Controller.view.secondView, Controller.view.shown);
        assertEquals(2, Controller.mainFrame.periodTable.getRowCount());
        // The first period's row shows 20.0, the value of the later of its two items, as
        // FilterTest's month grouping also expects.
        assertEquals(20.0, Controller.mainFrame.periodTable.getValueAt(0, 3));
        Controller.view.show(Controller.view.firstView);
      }
    });
  }

  @Test
  public void focusActionResetsTheDocument() throws Exception {
    Program.load(Program.itemFolder());
    Program.onEdt(new Runnable() {
      public void run() {
        Controller.mainFrame.focusAction.actionPerformed(new ActionEvent(this, 0, ""));
      }
    });
    // The focus action empties both the table and the current document.
    assertEquals(0, Program.rows());
    assertTrue(Controller.getCurrent().isEmpty());
  }

  @Test
  public void refreshTaskShowsTheDocumentAnew() throws Exception {
    Program.load(Program.itemFolder());
    // Adds a fourth item straight to the document, so only a refresh can bring it to the table.
    Controller.getCurrent().add(Snapshot.parse(Program.items[0]));
    // RefreshTask runs on the test thread; the empty task after it waits until any update it
    // queued on the event thread has run.
    new RefreshTask(Controller.instance).run();
    Program.onEdt(new Runnable() {
      public void run() {
      }
    });
    assertEquals(4, Program.rows());
  }
}
