/*
 * Drives the status filter through the main window's combo on the event thread and checks the row
 * counts. It then calls PeriodGrouper directly to see how the period indices 1, 2 and 3 split
 * three items. In the grouping tests the keys are period starts in milliseconds, and the value
 * asserted for each period, 20 or 30, shows which of its items stands for it.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.Test;

public class FilterTest {

  @Test
  public void filtersByOneStatusThenShowsAll() throws Exception {
    Program.load(Program.itemFolder());
    // Only one of the three loaded items has the status second, so the filter leaves a single row.
    choose(Context.STATUS_SECOND);
    assertEquals(1, Program.rows());
    assertEquals("second", Controller.mainFrame.itemTable.getValueAt(0, 1));
    choose(Context.STATUS_ALL);
    assertEquals(3, Program.rows());
  }

  @Test
  public void restrictedModeSkipsTheThirdFifthAndCostItems() throws Exception {
    Program.load(Program.itemFolder());
    assertEquals(true, Context.isRestricted(Controller.mainFrame.context));
    // In restricted mode these three choices do not narrow the list, so all three loaded items
    // remain.
    for (String item : new String[] { Context.STATUS_THIRD, Context.STATUS_FIFTH, Context.STATUS_COST }) {
      choose(item);
      assertEquals(item, 3, Program.rows());
    }
    // The status first still filters: one of the three items has it.
    choose(Context.STATUS_FIRST);
    assertEquals(1, Program.rows());
  }

  static void choose(final String item) throws Exception {
    Program.onEdt(new Runnable() {
      public void run() {
        Controller.mainFrame.statusCombo.setSelectedItem(item);
      }
    });
  }

  @Test
  public void groupsIntoThreeDayPeriods() {
    // Day 1 at 10:00 and day 3 at 22:00 share the period starting at day 1 midnight, and day 4 at
    // 01:00 opens the next; the first period reports 20, its later item's value.
    HashMap periods = group(1, time(2024, 0, 1, 10), time(2024, 0, 3, 22), time(2024, 0, 4, 1));
    assertEquals(2, periods.size());
    assertEquals(20.0, ((Snapshot) periods.get(time(2024, 0, 1, 0))).getValue(), 0);
    assertEquals(30.0, ((Snapshot) periods.get(time(2024, 0, 4, 0))).getValue(), 0);
  }

  @Test
  public void groupsIntoWeeks() {
    // Walks back from day 10 to the locale's first day of the week; the grouper is expected to key
    // the week holding days 10 and 11 by that midnight.
    GregorianCalendar start = new GregorianCalendar(2024, 0, 10);
    while (start.get(GregorianCalendar.DAY_OF_WEEK) != start.getFirstDayOfWeek())
      start.add(GregorianCalendar.DAY_OF_MONTH, -1);
    HashMap periods = group(2, time(2024, 0, 10, 8), time(2024, 0, 11, 8), time(2024, 0, 17, 8));
    assertEquals(2, periods.size());
    assertEquals(20.0, ((Snapshot) periods.get(start.getTimeInMillis())).getValue(), 0);
    // Day 17 lies one week on, so its period starts exactly seven days later.
    start.add(GregorianCalendar.DAY_OF_MONTH, 7);
    assertEquals(30.0, ((Snapshot) periods.get(start.getTimeInMillis())).getValue(), 0);
  }

  @Test
  public void groupsIntoMonths() {
    // Day 31 at 23:00 stays in month 0, while 00:00 on day 1 of month 1 opens the next period.
    HashMap periods = group(3, time(2024, 0, 5, 8), time(2024, 0, 31, 23), time(2024, 1, 1, 0));
    assertEquals(2, periods.size());
    assertEquals(20.0, ((Snapshot) periods.get(time(2024, 0, 1, 0))).getValue(), 0);
    assertEquals(30.0, ((Snapshot) periods.get(time(2024, 1, 1, 0))).getValue(), 0);
  }

  /** Groups three items with the values 10, 20 and 30 at the given times. */
  static HashMap group(int period, long first, long second, long third) {
    HashMap items = new HashMap();
    long[] times = { first, second, third };
    for (int i = 0; i < 3; i++)
      items.put(Long.toString(times[i]), new Snapshot(times[i], "first", 1, 10 * (i + 1)));
    return PeriodGrouper.groupByPeriod(items, period);
  }

  static Long time(int year, int month, int day, int hour) {
    // Uses the default time zone with seconds at zero, so expected period starts are local
    // midnights.
    return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
  }
}
