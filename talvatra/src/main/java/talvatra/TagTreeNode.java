package talvatra;

import java.util.Iterator;

/**
 * A node of the tag browser's tree: one group (a branch) with a node for each of its child groups
 * below it.
 */
final class TagTreeNode extends TreeNode3 {
  private final ItemGroup item;

  public TagTreeNode(ItemGroup item) {
    this.item = Preconditions.checkNotNull(item);
    for (Iterator i = item.getChildren().iterator(); i.hasNext();) {
      addChildNode(new TagTreeNode((ItemGroup) i.next()));
    }
  }

  public ItemGroup getItem() {
    return item;
  }

  public String getLabel() {
    return item.getName();
  }

  public String toString() {
    return getLabel();
  }
}
