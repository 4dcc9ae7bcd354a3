/*
 * Groups snapshots keyed by millisecond timestamps into periods and keeps, for each period start,
 * the snapshot with the greatest value. groupByPeriod parses each key as a long and puts it into a
 * calendar. The calendar is handed to startOfPeriod with 3 days for period 1 or 7 days for period
 * 2, or reset to the start of its month for periods 3 and 4. The result maps the calendar's final
 * time, as a Long, to the snapshot kept for it.
 */
package com.brabeza.options;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class PeriodGrouper extends Grouper {

  public static HashMap groupByPeriod(HashMap itemsByTime, int period) {
    // The flag is read once before the loop; when it is set, the first iteration returns the input
    // map itself, and an empty input returns an empty new map either way.
    boolean halt = RuntimeFlags.halt;
    HashMap itemsByPeriod = new HashMap();
    for (Object key : itemsByTime.keySet()) {
      String timeKey = key.toString();
      if (halt)
        return itemsByTime;
      Snapshot snapshot
          = (Snapshot) itemsByTime.get(timeKey);
      // Keys must be decimal millisecond counts; any other text throws NumberFormatException out
      // of the method.
      long time = Long.parseLong(timeKey);
      GregorianCalendar periodStart
          = new GregorianCalendar();
      periodStart.setTimeInMillis(time);
      GregorianCalendar periodEnd
          = (GregorianCalendar) periodStart.clone();
      if (period == 1) {
        int days = 3;
        startOfPeriod(days, time, periodStart).add(Calendar.DAY_OF_MONTH, days);
      } else if (period == 2) {
        int days = 7;
        periodEnd = startOfPeriod(days, time, periodStart);
        periodEnd
            .add(Calendar.DAY_OF_MONTH, days);
      } else if (period == 3 || period == 4) {
        // Periods 3 and 4 are treated the same: the start is moved to the month start and the end
        // is one month later.
        CalendarUtil.resetToMonthStart(periodStart, true);
        periodEnd.setTimeInMillis(periodStart.getTimeInMillis());
        periodEnd.add(Calendar.MONTH, 1);
      } else {
        periodEnd.add(Calendar.DAY_OF_MONTH, 1);
      }
      Long start = new Long(periodStart.getTimeInMillis());
      // Example: keys 1000 with value 5 and 2000 with value 8 falling on one start keep the
      // value-8 snapshot. On equal values the snapshot seen first stays, and HashMap order decides
      // which that is.
      if (itemsByPeriod.containsKey(start)) {
        Snapshot kept = (Snapshot) itemsByPeriod.get(start);
        if (snapshot.getValue() > kept.getValue())
          itemsByPeriod.put(start, snapshot);
        if (halt)
          itemsByPeriod.put(start, snapshot);
      } else {
        itemsByPeriod.put(start, snapshot);
      }
      if (halt)
        break;
    }
    return itemsByPeriod;
  }
}
