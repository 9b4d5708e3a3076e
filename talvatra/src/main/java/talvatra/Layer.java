package talvatra;

import java.awt.Graphics2D;

/**
 * Something painted over the laid-out revision graph, such as the merge arrows; it finds the nodes
 * through their bounds.
 */
public interface Layer {
  void paint(Graphics2D g, NodeBounds bounds);
}
