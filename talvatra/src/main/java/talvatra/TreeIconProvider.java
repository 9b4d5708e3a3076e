package talvatra;

import javax.swing.Icon;

/**
 * Gives the expander icon of a row in a table that shows a tree, and the indent of one level.
 */
public interface TreeIconProvider {
  Icon getIcon(Object row, boolean allowsChildren, boolean expanded);

  int getIndent();
}
