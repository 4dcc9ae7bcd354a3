/*
 * Immutable value tying an amount to a Unit and to the DataRecord it was entered for; only the
 * amount is public, and Entry reads it when it builds an item.
 */
package com.brabeza;

/**
 * An amount in a unit, entered for a record.
 */
public class Quantity {

  public final double amount;
  final Unit unit;
  final DataRecord record;

  public Quantity(double amount, Unit unit, DataRecord record) {
    this.amount = amount;
    this.unit = unit;
    this.record = record;
  }
}
