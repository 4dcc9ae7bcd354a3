/*
 * Wraps a unit index; fromIndex builds a new instance for any int on each call, so equal indexes
 * give distinct objects.
 */
package com.brabeza;

/**
 * One of the five units that an entered quantity is given in.
 */
public class Unit {

  final int index;

  private Unit(int index) {
    this.index = index;
  }

  public static Unit fromIndex(int index) {
    return new Unit(index);
  }
}
