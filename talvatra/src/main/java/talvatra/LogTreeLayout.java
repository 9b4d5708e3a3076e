/*
 * Assigns pixel positions to the boxes already built by GraphLayout for a tree rooted at a leaf.
 * First, alignRows gives each leaf and its branch chain one common width. Next, placeRows stacks
 * groups of branches vertically and sets each leaf's extra height. Finally, placeNodes walks the
 * tree depth first and uses an ExtentTracker to move each leaf right of anything placed at or
 * above its rows. The comparator decides which branches share a vertical level.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

final class LogTreeLayout
{
  private final Comparator comparator;

  public LogTreeLayout(Comparator comparator)
  {
    this.comparator = comparator;
  }

  /**
   * The order matters: placeNodes reads the widths set by alignRows and the y values set by
   * placeRows.
   */
  public void layout(TreeLeaf root, GraphLayout layout, Dimension minSpace)
  {
    alignRows(root, layout);
    placeRows(root, layout, minSpace);

    ExtentTracker tracker = new ExtentTracker();
    // Seeds the tracker so that the first box starts at 10 + minSpace.width -
    // BoxMetrics.boxSize.width, rather than at 0.
    tracker.addPoint(10 + minSpace.width - BoxMetrics.boxSize.width, 0);

    placeNodes(root, tracker, layout, minSpace);
  }

  /** Set common width of leafs. */
  private void alignRows(TreeLeaf root, GraphLayout layout)
  {
    GraphNodeBox row = layout.getRowLayout(root);
    if (row == null)
    {
      return;
    }

    // Find max width of labels in leaf
    int maxWidth = row.getBoxWidth();

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      maxWidth = Math.max(maxWidth, layout.getColumnLayout(column).getWidth());
    }

    // Set common width

    row.setLabelWidth(maxWidth);

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      layout.getColumnLayout(column).setBoxWidth(maxWidth);
    }

    // Process children

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      for (Iterator i = column.getItems().iterator(); i.hasNext();)
      {
        alignRows((TreeLeaf) i.next(), layout);
      }
    }
  }

  /**
   * Levels start at y = 10. For each group of siblings, the level top is the lowest bottom among
   * the rows of the groups' first items, and the next level starts below the tallest branch box
   * plus minSpace.height. For example, bottoms 40 and 55 with box heights 20 and 30 and a gap of 8
   * place the group at 55, and the next one starts at 55 + 30 + 8 = 93.
   */
  private void placeRows(TreeLeaf root, GraphLayout layout, Dimension minSpace)
  {
    GraphNodeBox row = layout.getRowLayout(root);

    // Take layout of row of first node, and process all siblings repeatedly in order

    int y = 10;
    row.setY(y);

    for (Iterator i = groupSiblings(root).iterator(); i.hasNext();)
    {
      List sibling = (List) i.next();

      int maxY = maxRowBottom(y, sibling, layout);
      int maxHeight = placeColumn(sibling, layout, maxY, minSpace);

      y = maxY + maxHeight + minSpace.height;
    }

    // Runs after every y is set, because computeGap compares a row's bottom with its last branch
    // box.
    for (Iterator i = layout.getRowLayouts().iterator(); i.hasNext();)
    {
      GraphNodeBox rowLayout = (GraphNodeBox) i.next();
      rowLayout.setExtraHeight(computeGap(rowLayout, layout));
    }
  }

  private int maxRowBottom(int y, List branches, GraphLayout layout)
  {
    int maxY = y;
    for (Iterator j = branches.iterator(); j.hasNext();)
    {
      TreeBranch branch = (TreeBranch) j.next();
      GraphNodeBox row = layout.getRowLayout(branch.getFirstItem());
      Checks.checkNotNull(row);
      maxY = Math.max(maxY, row.getBottom());
    }
    return maxY;
  }

  /**
   * Each branch box is placed at y. Each of its laid-out leaves is placed at the branch box's
   * vertical middle plus minSpace.height. Returns the tallest branch box height in the group, or 0
   * for an empty list.
   */
  private int placeColumn(List branches, GraphLayout layout, int y, Dimension minSpace)
  {
    int levelHeight = 0;

    for (Iterator j = branches.iterator(); j.hasNext();)
    {
      TreeBranch branch = (TreeBranch) j.next();
      GraphCommitBox column = layout.getColumnLayout(branch);

      column.setY(y);
      levelHeight = Math.max(levelHeight, column.getBoxHeight());

      for (Iterator k = branch.getItems().iterator(); k.hasNext();)
      {
        TreeLeaf leaf = (TreeLeaf) k.next();

        GraphNodeBox row = layout.getRowLayout(leaf);
        if (row == null)
        {
          continue;
        }

        row.setY(column.getY() + column.getBoxHeight() / 2 + minSpace.height);
      }
    }
    return levelHeight;
  }

  /**
   * Leaves filtered out of the layout have no row and are skipped together with their subtrees.
   */
  private void placeNodes(TreeLeaf root, ExtentTracker tracker, GraphLayout layout, Dimension minSpace)
  {
    GraphNodeBox row = layout.getRowLayout(root);
    if (row == null)
    {
      return;
    }

    int labelWidth = row.getLabelWidth();
    int totalWidth = row.getTotalWidth();

    // The tracker covers the rows down to the bottom of this leaf's full height, so the leaf
    // starts right of the widest box placed at those rows so far.
    int sx = tracker.maxXUpTo(row.getY() + row.getTotalHeight());
    row.setX(sx);

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      GraphCommitBox layoutColumn = layout.getColumnLayout(column);
      // Centres each branch box in the space of the leaf's total width that is left after its
      // label width.
      layoutColumn.setX(sx + (totalWidth - labelWidth) / 2);
    }

    // Records this leaf's right edge plus spacing at its parent y, so later leaves reaching that
    // row start further right.
    tracker.addPoint(sx + totalWidth + minSpace.width, row.getParentY());

    // Each column's items are reversed and then read backwards. With columns C1 = [a, b] and C2 =
    // [c, d], the list is [b, a, d, c] and the visit order is c, d, a, b: last column first, with
    // items in their original order.
    List itemsInOrder = new ArrayList();
    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      List items = new ArrayList(column.getItems());
      Collections.reverse(items);

      itemsInOrder.addAll(items);
    }

    for (ListIterator i = itemsInOrder.listIterator(itemsInOrder.size()); i.hasPrevious();)
    {
      placeNodes((TreeLeaf) i.previous(), tracker, layout, minSpace);
    }
  }

  /**
   * Sorts every reachable branch with BranchComparator, then moves parents ahead of their
   * children. Consecutive branches whose values compare equal under the comparator form one group.
   * For example, values 1, 1, 2 give groups [b1, b2] and [b3].
   */
  private List groupSiblings(TreeLeaf root)
  {
    List branches = new ArrayList(collectNodes(root));
    Collections.sort(branches, new BranchComparator(comparator));
    sortNodes(branches);

    List groups = new ArrayList();

    for (int i = 0; i < branches.size(); i++)
    {
      TreeBranch branch = (TreeBranch) branches.get(i);
      if (i > 0 && comparator.compare(branch.getValue(), ((TreeBranch) branches.get(i - 1)).getValue()) == 0)
      {
        List currentGroup = (List) groups.get(groups.size() - 1);
        currentGroup.add(branch);
      }
      else
      {
        List newGroup = new ArrayList();
        newGroup.add(branch);

        groups.add(newGroup);
      }
    }

    return groups;
  }

  /**
   * Uses a set, so a branch reached by more than one path is counted once. Leaves are not
   * included, only branches.
   */
  private Set collectNodes(TreeLeaf root)
  {
    Set nodes = new HashSet();

    for (TreeBranch column = root.getParent(); column != null; column = column.getParent())
    {
      nodes.add(column);
      for (Iterator i = column.getItems().iterator(); i.hasNext();)
      {
        nodes.addAll(collectNodes((TreeLeaf) i.next()));
      }
    }

    return nodes;
  }

  private void sortNodes(List branches)
  {
    orderParentsFirst(branches);
  }

  /**
   * @param nodes Maintains correct order.
   */
  private void orderParentsFirst(List nodes)
  {
    for (int i = 0; i < nodes.size(); i++)
    {
      TreeLeaf child = ((TreeBranch) nodes.get(i)).getFirstItem();
      Checks.checkNotNull(child);

      TreeBranch parent = child.getGroup();
      if (parent == null)
      {
        continue;
      }

      // Move parent node before child node

      int indexOfParent = nodes.indexOf(parent);
      Checks.checkArgument(indexOfParent >= 0);

      if (indexOfParent < i)
      {
        continue;
      }

      nodes.remove(indexOfParent);
      nodes.add(i, parent);
      i--;
    }
  }

  /**
   * The gap is the distance from the row's bottom to the bottom of its last branch box, and it can
   * be negative. It is 0 when the leaf has no branch.
   */
  private int computeGap(GraphNodeBox rowLayout, GraphLayout layout)
  {
    TreeBranch column = TreeUtils2.findLastBranch(rowLayout.getNode());
    if (column == null)
    {
      return 0;
    }

    GraphCommitBox columnLayout = layout.getColumnLayout(column);
    int gap = columnLayout.getY() + columnLayout.getBoxHeight() - rowLayout.getBottom();

    return gap;
  }
}
