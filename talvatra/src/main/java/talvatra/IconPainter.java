package talvatra;

/**
 * Draws one vector icon onto an IconCanvas, in the canvas's units.
 */
interface IconPainter {
  void paint(IconCanvas canvas);
}
