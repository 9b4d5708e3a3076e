package talvatra;

/**
 * Gives the depth of a row in a table that shows a tree, 0 for the top level.
 */
public interface TreeRowModel {
  int getDepth(Object row);
}
