/*
 * Provides layout for the log session: the store comes from the chooser context's repository
 * holder, and every child URL maps to the same fixed parent URL.
 */
package talvatra;

class SvnEditContext implements LayoutProvider {
  final RevisionChooserContext context;
  final RepositoryLocation rootInfo;
  final SvnCommitItem parent;

  SvnEditContext(SvnCommitItem _parent, RevisionChooserContext chooserContext, RepositoryLocation url) {
    parent = _parent;
    context = chooserContext;
    rootInfo = url;
  }

  public LayoutStore getLayoutStore() {
    return context.getRepositoryHolder().getLayoutStore();
  }

  public RepositoryLocation getParentUrl(final RepositoryLocation child) {
    return rootInfo;
  }
}
