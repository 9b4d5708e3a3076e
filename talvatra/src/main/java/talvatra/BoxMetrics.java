package talvatra;

import java.awt.Dimension;

/**
 * Fixed sizes of the graph layout: boxSize is the corner box LogTreeLayout keeps free left of the
 * first row.
 */
final class BoxMetrics {
  static final Dimension boxSize = new Dimension(16, 16);

  private BoxMetrics() {
  }
}
