/*
 * Session state made fresh each time a folder is loaded: one TrackInfo and a mutable list of
 * excluded ids, both created with the object and handed out directly, so callers change them in
 * place.
 */
package com.brabeza;

import java.util.ArrayList;

/**
 * The state of the session that a loaded document opens.
 */
public class SessionInfo {

  /**
   * Static, so one font name is shared by every session.
   */
  private static String fontName;

  private final TrackInfo track = new TrackInfo();
  private final ArrayList excludedIds = new ArrayList();

  public TrackInfo getTrack() {
    return track;
  }

  public ArrayList getExcludedIds() {
    return excludedIds;
  }

  public boolean isLoaded() {
    return true;
  }

  public static void setFontName(String name) {
    fontName = name;
  }
}
