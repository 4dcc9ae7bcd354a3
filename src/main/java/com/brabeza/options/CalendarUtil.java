/*
 * Static helper that changes the caller's GregorianCalendar in place and returns nothing.
 */
package com.brabeza.options;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CalendarUtil {

  /** Moves cal to the first day of its month, and to midnight if clearTime is set. */
  static void resetToMonthStart(GregorianCalendar cal, boolean clearTime) {
    // Only the day and, when asked, the time fields change; year and month stay as they were.
    cal.set(Calendar.DAY_OF_MONTH, 1);
    if (clearTime) {
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
    }
  }
}
