/*
 * Builds a layout box for every visible node and branch reachable from a root leaf, and tracks
 * which tree items are selected. layout() clears both maps and rebuilds them recursively from the
 * root. Selection changes notify each listener with the whole list and the most recently added
 * item. hitTest searches the built boxes, so it only finds items after layout() has run.
 */
package talvatra;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @see LogTreeLayout
 */
public final class GraphLayout
{
  /**
   * Keyed by TreeBranch, holding GraphCommitBox values.
   */
  private final Map columnLayouts;
  /**
   * Keyed by TreeLeaf, holding GraphNodeBox values. The filter can leave some leaves out of this
   * map.
   */
  private final Map rowLayouts;
  /**
   * Kept in insertion order, and notifyListeners treats the last entry as the focused item.
   */
  private final List selection;
  private final List listeners;
  private final NodeRenderer settings;
  /**
   * When false, TreeLeaf items are refused by addToSelection, so only branches can be selected.
   */
  private final boolean includeNodes;
  private final NodeFilter nodeFilter;

  private TreeLeaf root;

  public GraphLayout(NodeRenderer settings, NodeFilter nodeFilter, boolean includeNodes)
  {
    columnLayouts = new HashMap();
    rowLayouts = new HashMap();

    selection = new ArrayList();
    listeners = new ArrayList();

    this.settings = Checks.checkNotNull(settings);
    this.nodeFilter = Checks.checkNotNull(nodeFilter);
    this.includeNodes = includeNodes;
  }

  public Collection getColumnLayouts()
  {
    return columnLayouts.values();
  }

  public Collection getRowLayouts()
  {
    return rowLayouts.values();
  }

  /**
   * Clearing first fires one notification per removed item, and adding fires one more. A null node
   * leaves the selection empty.
   */
  public void select(TreeNode2 node)
  {
    clearSelection();

    if (node != null)
    {
      addToSelection(node);
    }
  }

  /**
   * Clears the selection directly, without notifying listeners, and leaves the old box maps in
   * place until layout() runs again.
   */
  public void setRoot(TreeLeaf root)
  {
    this.root = root;
    selection.clear();
  }

  public List getSelection()
  {
    return Collections.unmodifiableList(selection);
  }

  /**
   * Returns false and keeps the old boxes when no root is set.
   */
  public boolean layout()
  {
    if (root == null)
    {
      return false;
    }

    columnLayouts.clear();
    rowLayouts.clear();

    buildLayout(root);
    return true;
  }

  public GraphCommitBox getColumnLayout(TreeBranch branch)
  {
    return (GraphCommitBox) columnLayouts.get(branch);
  }

  public GraphNodeBox getRowLayout(TreeLeaf leaf)
  {
    return (GraphNodeBox) rowLayouts.get(leaf);
  }

  public void addListener(ItemsHandler listener)
  {
    listeners.add(listener);
  }

  /**
   * Duplicates, and leaves when includeNodes is false, are ignored silently without notifying
   * listeners.
   */
  public void addToSelection(TreeNode2 node)
  {
    Checks.checkNotNull(node);

    if (getSelection().contains(node))
    {
      return;
    }

    if (!includeNodes && node instanceof TreeLeaf)
    {
      return;
    }

    selection.add(node);
    notifyListeners();
  }

  public void toggleSelection(TreeNode2 item)
  {
    if (getSelection().contains(item))
    {
      removeFromSelection(item);
    }
    else
    {
      addToSelection(item);
    }
  }

  /**
   * Iterates over a copy, because removeFromSelection changes the list being walked.
   */
  public void clearSelection()
  {
    for (Iterator i = new ArrayList(selection).iterator(); i.hasNext();)
    {
      removeFromSelection((TreeNode2) i.next());
    }
  }

  /**
   * Branch boxes are tested before leaf boxes, so a point inside both returns the branch. Leaf
   * bounds use the full width and height, not just the label box. Returns null when nothing
   * contains the point.
   */
  public TreeNode2 hitTest(int x, int y)
  {
    for (Iterator i = getColumnLayouts().iterator(); i.hasNext();)
    {
      GraphCommitBox box = (GraphCommitBox) i.next();
      if (box.getBounds().contains(x, y))
      {
        return box.getCommit();
      }
    }

    for (Iterator i = getRowLayouts().iterator(); i.hasNext();)
    {
      GraphNodeBox box = (GraphNodeBox) i.next();

      Rectangle bounds = new Rectangle(box.getX(), box.getY(), box.getTotalWidth(), box.getTotalHeight());
      if (bounds.contains(x, y))
      {
        return box.getNode();
      }
    }

    return null;
  }

  /**
   * Precondition: the node must already be selected, otherwise checkArgument rejects it.
   */
  private void removeFromSelection(TreeNode2 node)
  {
    Checks.checkNotNull(node);
    Checks.checkArgument(getSelection().contains(node));

    selection.remove(node);
    notifyListeners();
  }

  private void notifyListeners()
  {
    TreeNode2 focusedItem = selection.size() > 0 ? (TreeNode2) selection.get(selection.size() - 1) : null;
    for (Iterator i = listeners.iterator(); i.hasNext();)
    {
      ItemsHandler listener = (ItemsHandler) i.next();
      listener.onItemsSelected(selection, focusedItem);
    }
  }

  /**
   * The root leaf always gets a box. Each branch in its getParent chain gets a column box. Each
   * item of those branches gets its own subtree, but only if nodeFilter accepts it, so a rejected
   * leaf and everything under it get no boxes.
   */
  private void buildLayout(TreeLeaf root)
  {
    rowLayouts.put(root, new GraphNodeBox(root, this, settings));

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      columnLayouts.put(column, new GraphCommitBox(column, this, settings));

      for (Iterator j = column.getItems().iterator(); j.hasNext();)
      {
        TreeLeaf leaf = (TreeLeaf) j.next();
        if (!nodeFilter.accept(leaf))
        {
          continue;
        }
        buildLayout(leaf);
      }
    }
  }
}
