/*
 * Finds the start of the grouping period that holds a time, for grouping items by period.
 */
package com.brabeza.options;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Grouper {

  /**
   * Sets cal to the start of the period of the given number of days that holds
   * time, and returns a separate calendar at that start. Periods of seven days
   * are weeks; others are counted from the first day of the year.
   */
  static GregorianCalendar startOfPeriod(int days, long time, GregorianCalendar cal) {
    cal.setTimeInMillis(time);
    // Clearing the time first makes the result the start of a day.
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    // Days of 3 on day 12 of the year: (12 - 1) % 3 = 2, so it goes back to day 10. A week where
    // Sunday is first, on a Wednesday (4): (4 - 1 + 7) % 7 = 3, back to Sunday.
    int back = days == 7
        ? (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7
        : (cal.get(Calendar.DAY_OF_YEAR) - 1) % days;
    cal.add(Calendar.DAY_OF_MONTH, -back);
    return (GregorianCalendar) cal.clone();
  }
}
