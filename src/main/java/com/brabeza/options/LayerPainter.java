/*
 * Base type for a layer that draws itself onto the Graphics2D it is handed.
 */
package com.brabeza.options;

import java.awt.Graphics2D;

abstract class LayerPainter {
  abstract void paint(Graphics2D g);
}
