/*
 * Card panel holding two scroll hosts. show changes the visible card and records it in shown,
 * which getFocusTarget reads. The static switchMode acts on the last switch created: while active
 * it flips between the two views, and otherwise it resets and opens the preview frame.
 */
package com.brabeza.options;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Shows one of two views. While the switch is active, switching shows the
 * other view; while it is not, switching shows the preview.
 */
class ModeSwitch extends JPanel {

  /**
   * switchMode acts only on the switch most recently created.
   */
  private static ModeSwitch instance;

  boolean switched = false;
  /**
   * Starts inactive, so switchMode opens the preview until setActive(true) is called.
   */
  boolean active = false;
  final ScrollHost firstView;
  final ScrollHost secondView;
  ScrollHost shown;

  ModeSwitch(ScrollHost firstView, ScrollHost secondView) {
    super(new CardLayout());
    this.firstView = firstView;
    this.secondView = secondView;
    add(firstView, "first");
    add(secondView, "second");
    // CardLayout first shows the first card added, so shown starts on firstView to match.
    shown = firstView;
    instance = this;
  }

  void setActive(boolean active) {
    this.active = active;
  }

  void show(ScrollHost view) {
    shown = view;
    ((CardLayout) getLayout()).show(this, view == firstView ? "first" : "second");
  }

  static void switchMode() {
    if (instance.active) {
      instance.show(instance.shown == instance.firstView ? instance.secondView : instance.firstView);
      return;
    }
    // The preview is reset to its first page and rebuilt before it is shown.
    Controller.previewFrame.setPage(0);
    Controller.previewFrame.rebuild();
    Controller.previewFrame.setVisible(true);
  }

  ResultTable getFocusTarget() {
    return shown.table;
  }
}
