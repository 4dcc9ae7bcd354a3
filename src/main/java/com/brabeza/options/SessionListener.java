/*
 * Implementers receive a SessionInfo through loadState and restore their state from it.
 */
package com.brabeza.options;

import com.brabeza.SessionInfo;

public interface SessionListener {
  void loadState(SessionInfo session);
}
