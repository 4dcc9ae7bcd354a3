/*
 * Filter categories; Context.applyFilter uses the ordinal as a slot index, STATUS 0 and RESOURCE
 * 1.
 */
package com.brabeza.options;

enum Category {
  STATUS, RESOURCE
}
