package talvatra;

import java.util.Iterator;

/**
 * Keeps the branch tree of a tag browser in the chosen order (by name or by revision, see
 * BranchComparator2) and offers the orders in the menu of the browser's toolbar button; choosing
 * one shows the tree again in that order.
 */
final class BranchTreeController {
  private final LayoutTreeBrowser browser;
  private BranchComparator2 order = BranchComparator2.SORT_BY_NAME;
  private BranchNode root;

  public BranchTreeController(LayoutTreeBrowser browser, BrowserContext context) {
    this.browser = browser;
  }

  /**
   * Sorts the child branches of each branch of the tree, at every depth, in the current order.
   */
  public void setRootBranch(BranchNode root) {
    this.root = root;
    if (root != null) {
      sort(root);
    }
  }

  /**
   * One item for each order; the current one is checked.
   */
  public void populate(PopupMenu menu) {
    for (Iterator i = BranchComparator2.ALL_COMPARATORS.iterator(); i.hasNext();) {
      menu.addItem(new OrderAction((BranchComparator2) i.next()));
    }
  }

  private void sort(BranchNode branch) {
    branch.sort(order);
    for (Iterator i = branch.getChildren().iterator(); i.hasNext();) {
      sort((BranchNode) i.next());
    }
  }

  private final class OrderAction extends Action2 {
    private final BranchComparator2 comparator;

    OrderAction(BranchComparator2 comparator) {
      this.comparator = comparator;
      setText(comparator.toString());
      setSelected(comparator == order);
    }

    @Override
    public void performAction() {
      order = comparator;
      // Before the first load there is no tree to show again.
      if (root != null) {
        browser.refreshSelection();
      }
    }
  }
}
