/*
 * Collects the fields of one record entry through its setters and turns them into a Snapshot item.
 * applyTo checks that there is a target document and a date, adds the item, marks the document
 * unsaved and redisplays the main window. describe reports the last item added, with the end date
 * and second date when set.
 */
package com.brabeza.options;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.DataRecord;
import com.brabeza.Quantity;

/**
 * One entry of the record entry panel. Applied to a record, it becomes an item
 * at its date (or start date), with its status, its price as cost, and its
 * value, amount or count as value.
 */
class Entry {
  private DataRecord record;
  private String status = "";
  private Date date;
  private Date startDate;
  private Date endDate;
  private Date secondDate;
  private Quantity amount;
  private Quantity price;
  private Quantity value;
  private int count;
  private Snapshot item;

  void setRecord(DataRecord record) { this.record = record; }
  void setStatus(String status) { this.status = status; }
  void setDate(Date date) { this.date = date; }
  void setStartDate(Date date) { startDate = date; }
  void setEndDate(Date date) { endDate = date; }
  void setSecondDate(Date date) { secondDate = date; }
  void setAmount(Quantity quantity) { amount = quantity; }
  void setPrice(Quantity quantity) { price = quantity; }
  void setValue(Quantity quantity) { value = quantity; }
  void setCount(int count) { this.count = count; }

  /** Adds the entry's item to the record; returns the reasons it could not, empty on success. */
  ArrayList applyTo(DataRecord target) {
    ArrayList messages = new ArrayList();
    // date wins; startDate is used only when date is null.
    Date time = date != null ? date : startDate;
    if (target == null) messages.add("No document is open.");
    if (time == null) messages.add("The entry has no date.");
    // Both checks run before this return, so the caller gets every reason at once, e.g. two
    // messages when neither a document nor a date is set.
    if (!messages.isEmpty()) return messages;
    // The cost is the price's amount, or 0 without a price. The value is the first of value,
    // amount and count that is set, e.g. no value with an amount of 2.5 gives 2.5, and neither
    // gives the count.
    item = new Snapshot(time.getTime(), status, price == null ? 0 : price.amount,
        value != null ? value.amount : amount != null ? amount.amount : count);
    target.add(item);
    // Marking the document unsaved puts the asterisk in the title; the reload shows the new item
    // if the filters pass it.
    Controller.setSaved(false);
    MainWindow.reload(Controller.mainFrame);
    return messages;
  }

  /**
   * Reports the item of the last successful applyTo.
   */
  String describe() {
    return item + (endDate == null ? "" : " to " + endDate)
        + (secondDate == null ? "" : " and " + secondDate);
  }
}
