/*
 * An immutable item record with conversion to and from its tab-separated line.
 */
package com.brabeza.options;

/**
 * One item: its time in milliseconds, status, cost and value. An item file
 * holds one item a line, its fields separated by tabs.
 */
public class Snapshot {

  final long time;
  final String status;
  final double cost;
  final double value;

  Snapshot(long time, String status, double cost, double value) {
    this.time = time;
    this.status = status;
    this.cost = cost;
    this.value = value;
  }

  /**
   * Fewer than four fields throw ArrayIndexOutOfBoundsException, and a bad number throws
   * NumberFormatException; the fields 5, a, 1.5 and 2 joined by tabs give time 5, status "a", cost
   * 1.5 and value 2.
   */
  static Snapshot parse(String line) {
    String[] fields = line.split("\t");
    return new Snapshot(Long.parseLong(fields[0].trim()), fields[1].trim(),
        Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
  }

  public double getValue() {
    return value;
  }

  /**
   * Writes the same layout that parse reads, with doubles in Java's form such as 5.0, so parse can
   * read the output back.
   */
  public String toString() {
    return time + "\t" + status + "\t" + cost + "\t" + value;
  }
}
