package com.brabeza.options;

import java.util.GregorianCalendar;
import java.util.HashMap;

public class PeriodGrouper extends Grouper {

  public static HashMap groupByPeriod(HashMap hashMap, int i) {
    boolean goingIn = RuntimeFlags.halt;
    HashMap hashMap2 = new HashMap();
    for (Object key : hashMap.keySet()) {
      String string2 = key.toString();
      if (goingIn)
        return hashMap;
      Snapshot snapshot
          = (Snapshot) hashMap.get(string2);
      long time = Long.parseLong(string2);
      GregorianCalendar gregorianCalendar
          = new GregorianCalendar();
      gregorianCalendar.setTimeInMillis(time);
      GregorianCalendar gregorianCalendar2
          = (GregorianCalendar) gregorianCalendar.clone();
      boolean bl = i == 1;
      if (bl) {
        int i2 = 3;
        startOfPeriod(i2, time, gregorianCalendar).add(5, i2);
      } else if (bl = i == 2) {
        int i2 = 7;
        gregorianCalendar2 = startOfPeriod(i2, time, gregorianCalendar);
        gregorianCalendar2
            .add(5, i2);
      } else if (i == 3 || i == 4) {
        CalendarUtil.resetToMonthStart(gregorianCalendar, true);
        gregorianCalendar2.setTimeInMillis(gregorianCalendar.getTimeInMillis());
        gregorianCalendar2.add(2, 1);
      } else {
        gregorianCalendar2.add(5, 1);
      }
      Long long2 = new Long(gregorianCalendar.getTimeInMillis());
      if (hashMap2.containsKey(long2)) {
        Snapshot snapshot2 = (Snapshot) hashMap2.get(long2);
        if (snapshot.getValue() > snapshot2.getValue())
          hashMap2.put(long2, snapshot);
        if (goingIn)
          hashMap2.put(long2, snapshot);
      } else {
        hashMap2.put(long2, snapshot);
      }
      if (goingIn)
        break;
    }
    return hashMap2;
  }
}
