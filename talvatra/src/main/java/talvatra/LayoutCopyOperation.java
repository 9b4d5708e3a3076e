/*
 * Action for a single versioned node with a location. It looks up the working-copy URL of the
 * node's file and passes it, with the node's URL, to LayoutResolver.dismissLayout. create returns
 * null while the layout store is disabled, so callers must check for null. The constructor
 * registers the action with its context.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class LayoutCopyOperation extends ConditionalAction {
  private final LayoutStore layoutStore;

  public static LayoutCopyOperation create(
      final ActionContext context, final LayoutStore layoutStore, final Context ctx) {
    if (!layoutStore.isEnabled()) {
      return null;
    }
    return new LayoutCopyOperation(context, layoutStore, ctx);
  }

  private LayoutCopyOperation(
      final ActionContext context, final LayoutStore layoutStore, final Context ctx) {
    super(context, ctx);
    this.layoutStore = layoutStore;
    context.register(this);
  }

  /**
   * The checks here let the target-set run dereference the node and its location without null
   * tests.
   */
  @Override
  protected boolean accepts(final ItemList items, final TargetSet targetSet) {
    final NodeInfo node = targetSet.getNode();
    if (node == null) {
      return false;
    }
    if (!TreeUtil.isVersionedNode(node)) {
      return false;
    }
    return node.getLocation() != null;
  }

  @Override
  protected void run(final ActionContext context, final ItemList items) {
    // Only the target-set form is ever meant to run; the item-list form throws.
    throw new UnsupportedOperationException();
  }

  @Override
  protected void run(final ActionContext context, final TargetSet targetSet) {
    final NodeInfo node = targetSet.getNode();

    final RepositoryLocation url = node.getUrlInfo();

    RepositoryLocation parent;
    // A failed working-copy lookup is passed on as a null parent instead of aborting the action.
    try {
      parent = WorkingCopy.getUrl(node.getLocation().getFile());
    } catch (final SVNException e) {
      parent = null;
    }

    LayoutResolver.dismissLayout(layoutStore, url, parent, this.context.getContext(), false);
  }
}
