/*
 * Immutable pair of an int title and an identifier object for one table column.
 */
package com.brabeza.options;

class ColumnDescriptor {
  final int title;
  final Object identifier;

  ColumnDescriptor(int title, Object identifier) {
    this.title = title;
    this.identifier = identifier;
  }
}
