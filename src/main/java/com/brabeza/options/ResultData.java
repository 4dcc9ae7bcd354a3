/*
 * Holds the untyped row list that a ResultTableModel reads; other code fills it in place.
 */
package com.brabeza.options;

import java.util.ArrayList;

/**
 * The rows that a result table shows.
 */
class ResultData {
  static boolean flag = false;

  final ArrayList rows = new ArrayList();
}
