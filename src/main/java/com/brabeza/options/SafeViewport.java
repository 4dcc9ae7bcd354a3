/*
 * Viewport built for a scroll host that paints through JViewport unchanged. An Exception thrown
 * while painting ends that paint without reaching the caller, but an Error still propagates.
 */
package com.brabeza.options;

import java.awt.Graphics;

import javax.swing.JViewport;

class SafeViewport extends JViewport {
  final ScrollHost host;

  SafeViewport(ScrollHost scrollHost) {
    super();
    host = scrollHost;
  }

  @Override public void paint(Graphics g) {
    // Exceptions thrown while painting are ignored.
    try {
      super.paint(g);
    } catch (Exception e) {
    }
  }
}
