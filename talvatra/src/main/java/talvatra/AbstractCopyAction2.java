/*
 * Copies a text description of one or more versioned nodes to the clipboard, one per line.
 * Subclasses decide which nodes qualify through matches and what text each node gives through
 * describe. The accepts method enables the action from whichever selection is present, checked in
 * this order: a single target node, then an item list, then a change selection. Each run overload
 * turns its selection into a collection and passes it to copyToClipboard.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class AbstractCopyAction2 extends FilteredAction {
  protected abstract boolean matches(VersionedNode node);

  protected abstract String describe(VersionedNode node);

  protected AbstractCopyAction2(ActionContext context, Context actionContext) {
    super(context, actionContext);
  }

  @Override
  protected final boolean accepts(ItemList itemList, TargetSet targets, ChangeSelection changeSelection) {
    final NodeInfo node = targets.getNode();
    // A single target node wins, so the item list and the change selection are not looked at.
    if (node != null) {
      return matches(node);
    }

    final Collection<ConflictEntry> items = itemList.getItems();
    // Every item must match, and one mismatch disables the action. A change selection is not run
    // through matches; it only needs a non-null target.
    if (items.size() > 0) {
      for (ConflictEntry entry : items) {
        if (!matches(entry)) {
          return false;
        }
      }
      return true;
    }

    if (!changeSelection.isEmpty()) {
      return changeSelection.getTarget() != null;
    }

    return false;
  }

  @Override
  protected final void run(ActionContext actionContext, TargetSet targets) {
    copyToClipboard(Collections.singletonList(targets.getNode()));
  }

  @Override
  protected final void run(ActionContext actionContext, ItemList itemList) {
    copyToClipboard(itemList.getItems());
  }

  @Override
  protected final void run(ActionContext actionContext, ChangeSelection changeSelection) {
    final List<VersionedNode> nodes;
    // When the flag is set, all targets are copied, sorted by LocationComparator2, so the order is
    // stable. Otherwise only the one node is copied.
    if (changeSelection.hasFlag(true)) {
      nodes = new ArrayList<VersionedNode>(changeSelection.getTargetSet().getTargets());
      Collections.sort(nodes, new LocationComparator2());
    }
    else {
      nodes = Collections.singletonList(changeSelection.getNode());
    }
    copyToClipboard(nodes);
  }

  private void copyToClipboard(Collection<? extends VersionedNode> node) {
    final StringBuilder builder = new StringBuilder();

    // The separator goes before every element except the first. For example, "a","b" gives "a",
    // separator, "b" with nothing after it, and an empty collection copies "".
    boolean addLineSeparator = false;
    for (VersionedNode n : node) {
      if (addLineSeparator) {
        builder.append(Platform.getLineSeparator());
      }
      builder.append(describe(n));
      addLineSeparator = true;
    }
    UiUtils.copyToClipboard(builder.toString());
  }
}
