/*
 * Rebuilds the period view from the main window's items. They are keyed by their time as text,
 * PeriodGrouper groups them by the index chosen in the period combo, and one Snapshot per period
 * is written into periodData before the second view is shown.
 */
package com.brabeza.options;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups the shown items by the chosen period and shows one row a period, at
 * the period's start, in the second view.
 */
class Session {

  static void process() {
    MainWindow window = Controller.mainFrame;
    HashMap byTime = new HashMap();
    for (Object each : window.itemData.rows) {
      Snapshot item = (Snapshot) each;
      // Two items with the same millisecond share a key, so only the later one in the list reaches
      // the grouper.
      byTime.put(Long.toString(item.time), item);
    }
    // The keys are Long start times (see the cast below), so the TreeMap yields the periods oldest
    // first.
    TreeMap periods = new TreeMap(
        PeriodGrouper.groupByPeriod(byTime, window.periodCombo.getSelectedIndex()));
    window.periodData.rows.clear();
    for (Iterator it = periods.entrySet().iterator(); it.hasNext();) {
      Map.Entry period = (Map.Entry) it.next();
      Snapshot item = (Snapshot) period.getValue();
      // Each row keeps the status, cost and value of the item the grouper returned, but takes the
      // period's start as its time.
      window.periodData.rows.add(new Snapshot(((Long) period.getKey()).longValue(),
          item.status, item.cost, item.value));
    }
    window.periodTable.refreshColumns(1);
    Controller.view.show(Controller.view.secondView);
  }
}
