/*
 * Fixed display settings for a session: date mode rather than time mode, format index 1, and the
 * JVM's default time zone.
 */
package com.brabeza;

import java.util.TimeZone;

/**
 * How a session shows its dates: date or time mode, the date format and the zone.
 */
public class TrackInfo {

  public boolean isTimeMode() {
    return false;
  }

  public int getDateFormatIndex() {
    return 1;
  }

  public String getZone() {
    // Read on each call, so a later TimeZone.setDefault changes the result.
    return TimeZone.getDefault().getID();
  }
}
