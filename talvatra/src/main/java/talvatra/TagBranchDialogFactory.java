/*
 * Captures the arguments for one layout edit. Each create call builds a fresh TagBranchEditDialog
 * and initializes it with them and the store's default layout, read at create time rather than at
 * construction.
 */
package talvatra;

final class TagBranchDialogFactory implements Factory {
  final TagBranchLayout layout;
  final RepositoryLocation url;
  final RepositoryLocation parentUrl;
  final boolean isBranch;
  final LayoutStore layoutStore;

  TagBranchDialogFactory(
      TagBranchLayout layout,
      RepositoryLocation url,
      RepositoryLocation parentUrl,
      boolean isBranch,
      LayoutStore layoutStore) {
    this.layout = layout;
    this.url = url;
    this.parentUrl = parentUrl;
    this.isBranch = isBranch;
    this.layoutStore = layoutStore;
  }

  public TagBranchEditDialog create() {
    final TagBranchEditDialog dlg = new TagBranchEditDialog();
    dlg.initialize(layout, url, parentUrl, isBranch, layoutStore.getDefaultLayout());
    return dlg;
  }
}
