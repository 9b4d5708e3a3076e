package talvatra;

/**
 * Finds the tag/branch layout of a URL in the layout store and, where the store holds none that
 * fits, lets the user define one in the layout dialog; a confirmed layout is stored (and, when the
 * user asks, becomes the default for new projects). While the store is disabled there are no
 * layouts and every method gives null.
 */
final class LayoutResolver {

  private LayoutResolver() {
  }

  /**
   * The layout of the node's URL; null for a node without URL. See configureLayout.
   */
  public static TagBranchLayout resolveLayout(LayoutStore store, VersionedNode node, boolean required,
                                              ValueSource parent) throws LayoutException {
    final RepositoryLocation url = node.getUrlInfo();
    if (url == null) {
      return null;
    }
    return configureLayout(store, url, url.getRoot(), required, parent);
  }

  /**
   * The stored layout covering url (with trunk and patterns when required); without one the user
   * defines it for url or one of its parents below root. Cancelling throws LayoutException.
   */
  public static TagBranchLayout configureLayout(LayoutStore store, RepositoryLocation url, RepositoryLocation root,
                                                boolean required, ValueSource parent) throws LayoutException {
    if (!store.isEnabled()) {
      return null;
    }
    final TagBranchLayout layout = store.findLayout(url, required);
    if (layout != null) {
      return layout;
    }
    final TagBranchLayout edited = edit(store, root, url, required, parent);
    if (edited == null) {
      throw new LayoutException();
    }
    return edited;
  }

  /**
   * Shows the layout dialog for url even when a layout is stored (the configure action); the
   * working-copy URL below it, when known, is the deepest root offered. Null when cancelled.
   */
  public static TagBranchLayout dismissLayout(LayoutStore store, RepositoryLocation url, RepositoryLocation workingCopyUrl,
                                              ValueSource parent, boolean required) {
    if (!store.isEnabled()) {
      return null;
    }
    final RepositoryLocation deepest = workingCopyUrl != null ? workingCopyUrl : url;
    return edit(store, deepest.getRoot(), deepest, required, parent);
  }

  /**
   * Edits a copy of the layout covering url (or a new candidate) in the dialog, offering url and
   * its parents up to top as root; on OK the copy replaces the stored layout.
   */
  private static TagBranchLayout edit(LayoutStore store, RepositoryLocation top, RepositoryLocation url,
                                      boolean required, ValueSource parent) {
    final TagBranchLayout stored = store.findLayout(url, false);
    final TagBranchLayout layout = TagBranchLayout.copyLayout(
        stored != null ? stored : store.findOrCreateLayout(url, true, top));
    if (top == null || !top.isAncestorOf(url) || !layout.getRoot().isAncestorOf(url)) {
      top = layout.getRoot();
    }
    final TagBranchEditDialog dialog = (TagBranchEditDialog) EdtChecks.callOnEdt(
        new TagBranchDialogFactory(layout, top, url, required, store));
    if (!Dialogs.confirm(dialog, parent)) {
      return null;
    }
    if (stored != null) {
      store.removeLayout(stored);
    }
    store.addLayout(layout);
    if (dialog.isCheckBoxSelected()) {
      store.setDefaultLayout(layout);
    }
    return layout;
  }
}
