/*
 * Pairs a fixed ResultData with a JTable field that stays null until code outside the class
 * assigns it.
 */
package com.brabeza.options;

import javax.swing.JTable;

/**
 * What a result table shows, and the other view whose selection it clears.
 */
class ResultSource {
  final ResultData data;
  JTable view;

  ResultSource(ResultData data) {
    this.data = data;
  }

  ResultData getData() {
    return data;
  }

  JTable getView() {
    return view;
  }
}
