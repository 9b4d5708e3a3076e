package talvatra;

import java.awt.Rectangle;

/**
 * Where the revision graph has laid out each branch node; merge arrows are painted between these bounds.
 */
public interface NodeBounds {
  Rectangle getBounds(TreeBranch node);
}
