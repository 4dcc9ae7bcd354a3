/*
 * Shared mutable panel width, 600 at start; any code in the package may change it.
 */
package com.brabeza.options;

class LayoutConstants {
  static int panelWidth = 600;
}
