/*
 * Decides whether a leaf gets a layout box and whether its subtree is descended into by
 * GraphLayout.
 */
package talvatra;

public interface NodeFilter
{
  boolean accept(TreeLeaf node);
}
