/*
 * Builds the one-element filter lists that Context.shown reads: a String criterion passes an item
 * whose status equals it, and a Double passes an item whose cost is at least that amount.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The status filters: each list holds the statuses that pass, or a cost
 * threshold that an item's cost must reach.
 */
public class StatusFilters {

  public static LinkedList firstStatus() {
    return of("first");
  }

  public static LinkedList secondStatus() {
    return of("second");
  }

  /**
   * The threshold is stored as given, e.g. 5.0 passes items that cost 5 or more.
   */
  public static LinkedList withCostThreshold(Double threshold) {
    return of(threshold);
  }

  public static LinkedList thirdStatus() {
    return of("third");
  }

  public static LinkedList fourthStatus() {
    return of("fourth");
  }

  public static LinkedList fifthStatus() {
    return of("fifth");
  }

  public static LinkedList sixthStatus() {
    return of("sixth");
  }

  /**
   * Each call returns a new mutable list, so a caller may add criteria without touching any other
   * filter.
   */
  private static LinkedList of(Object criterion) {
    LinkedList list = new LinkedList();
    list.add(criterion);
    return list;
  }
}
