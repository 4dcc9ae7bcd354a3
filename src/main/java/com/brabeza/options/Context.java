/*
 * Holds the document's items and one filter list per Category for a window. applyFilter replaces a
 * category's list and redisplays the window; shown is what MainWindow.reload reads to fill the
 * table. An item is shown only if every non-empty filter passes it.
 */
package com.brabeza.options;

import java.util.ArrayList;
import java.util.LinkedList;

import com.brabeza.DataRecord;

/**
 * The items of a window and the filters that narrow what it shows.
 */
public class Context {

  static boolean halt = false;
  static boolean flowFlag = false;

  static final String STATUS_ALL = "All";
  static final String STATUS_FIRST = "First";
  static final String STATUS_SECOND = "Second";
  static final String STATUS_COST = "Cost at least...";
  static final String STATUS_THIRD = "Third";
  static final String STATUS_FOURTH = "Fourth";
  static final String STATUS_FIFTH = "Fifth";
  static final String STATUS_SIXTH = "Sixth";
  /**
   * Order of the status combo box; a choice's position is its index, e.g. STATUS_COST is 3.
   */
  static final String[] statusItems = { STATUS_ALL, STATUS_FIRST, STATUS_SECOND, STATUS_COST,
      STATUS_THIRD, STATUS_FOURTH, STATUS_FIFTH, STATUS_SIXTH };

  final MainWindow window;
  final ResourceQueues queues;
  /**
   * Null until a document is set, and shown() then returns an empty list; volatile so that a write
   * from another thread is seen by the event thread.
   */
  volatile DataRecord items = null;
  /**
   * Controller.start sets this to the negation of the access check's result.
   */
  boolean restricted = false;

  Context(MainWindow window) {
    this.window = window;
    queues = new ResourceQueues(this);
  }

  static DataRecord getItems(Context context) {
    return context.items;
  }

  static boolean isRestricted(Context context) {
    return context.restricted;
  }

  /** Sets the filter of the category, null for none, and shows the items anew. */
  static void applyFilter(Context context, Category category, LinkedList filter) {
    // List.set needs the slot to exist already; the old filter of the category is dropped.
    context.queues.queues.set(category.ordinal(), filter);
    MainWindow.reload(context.window);
  }

  /** The items that every filter passes; an item passes a filter that names its status or whose cost threshold it reaches. */
  ArrayList shown() {
    ArrayList shown = new ArrayList();
    if (items == null) return shown;
    // The labelled loop lets a failing filter skip straight to the next item.
    items:
    for (Object each : items) {
      // Every item must be a Snapshot, or this cast throws.
      Snapshot item = (Snapshot) each;
      for (Object queue : queues.queues) {
        LinkedList filter = (LinkedList) queue;
        // A null or empty filter sets no limit.
        if (filter == null || filter.isEmpty()) continue;
        boolean passes = false;
        for (Object criterion : filter) {
          // Criteria within one filter are alternatives, while filters of different categories
          // must all pass: with the filter ["first", 5.0], an item of status "second" costing 7
          // passes by cost, and one costing 3 fails.
          passes |= criterion instanceof Double
              ? item.cost >= ((Double) criterion).doubleValue()
              : criterion.equals(item.status);
        }
        if (!passes) continue items;
      }
      shown.add(item);
    }
    return shown;
  }
}
