package talvatra;

import java.awt.Graphics2D;

/**
 * What ZoomablePainter paints over the graph after the boxes, in graph coordinates.
 */
public interface GraphOverlay {
  void paintOverlay(Graphics2D g);
}
