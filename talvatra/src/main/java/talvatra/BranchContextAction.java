/*
 * Context action that opens a tag and branch browse dialog for a versioned node, taken from the
 * item list's conflict entry or else from the target set. create returns null when the repository
 * info is not available, so callers must handle a missing action, and the constructor registers
 * each new action with the action context. accepts enables the action only when the chosen node,
 * or the first versioned node TreeUtil finds from it, has URL info. openDialog repeats that
 * fallback, resolves a layout from the browser settings, and returns without a dialog if
 * resolution throws or yields no layout.
 */
package talvatra;

public final class BranchContextAction extends
    ConditionalAction {








  private final EditorFactory editorFactory;
  private final BrowserContext settings;

  public static BranchContextAction create(

      ActionContext context, BrowserContext browsersettings,

      Context contextprovider, EditorFactory editorfactory) {
    if (context == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }
    if (browsersettings == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    }
    if (contextprovider == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    }
    if (editorfactory == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null");
    }
    // Availability is checked only after every argument has passed its null check, and an
    // unavailable repository gets no action at all.
    if (!contextprovider.getRepositoryInfo()
         .isAvailable())
      return null;
    else
      return new BranchContextAction(context,
                                                   browsersettings, contextprovider, editorfactory);
  }

  private BranchContextAction(ActionContext context,
                              BrowserContext browsersettings,
                              Context contextprovider, EditorFactory editorfactory) {
    super(context, contextprovider);
    if (context == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }
    if (browsersettings == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    }
    if (contextprovider == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null");
    }
    if (editorfactory == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null");
    } else {
      editorFactory = editorfactory;
      settings = browsersettings;
      // Registration comes after both fields are set, so the action is complete when the context
      // first sees it.
      context.register(this);
      return;
    }
  }

  @Override
  protected boolean accepts(ItemList itemlist, TargetSet targetset) {
    // A conflict entry takes precedence, and the target set's node is used only when the item list
    // has none.
    VersionedNode workingtreenode = itemlist.getConflictEntry() == null ? targetset
                                                                              .getNode()
                                                                : itemlist
                                                                    .getConflictEntry();
    if (workingtreenode == null)
      return false;
    if (workingtreenode.getUrlInfo() != null) {
      return true;
    } else {
      // A node without URL info still qualifies if the first versioned node found from it has URL
      // info, which is the same fallback that openDialog applies.
      NodeInfo workingtree = TreeUtil
          .findFirstVersioned(workingtreenode);
      return workingtree != null && workingtree.getUrlInfo() != null;
    }
  }

  @Override
  protected void run(ActionContext context, ItemList itemlist) {
    ConflictEntry conflictentry = itemlist.getConflictEntry();
    // This overload expects accepts to have chosen the conflict entry, and a null entry is
    // rejected here before any dialog is built.
    Preconditions
        .checkNotNull(conflictentry);
    openDialog(conflictentry, settings);
  }

  @Override
  protected void run(ActionContext context, TargetSet targetset) {
    VersionedNode workingtreenode = targetset.getNode();
    openDialog(workingtreenode, settings);
  }

  private void openDialog(VersionedNode workingtreenode,
                          BrowserContext browsersettings) {
    if (workingtreenode.getUrlInfo() == null)
      workingtreenode = TreeUtil
          .findFirstVersioned(workingtreenode);
    Preconditions.checkNotNull(workingtreenode);
    ValueSource valuesource = context.getValues();
    TagBranchLayout tagbranchlayout;
    // A layout failure ends the action quietly, with no dialog and no message.
    try {
      tagbranchlayout = LayoutResolver
          .resolveLayout(browsersettings.getLayouts(),
                               workingtreenode, false, valuesource);
    } catch (LayoutException layoutexception) {
      return;
    }
    if (tagbranchlayout == null) {
      return;
    } else {
      BrowseTagBranchPanel layouteditdialog = new BrowseTagBranchPanel(
          browsersettings, valuesource);
      NodeInfo workingtree = TreeUtil
          .findFirstVersioned(workingtreenode);
      // The URL is labelled with the versioned node's name, or with "Project" when that node has
      // no parent.
      layouteditdialog.selectUrl(workingtreenode
                                     .getUrlInfo(),
                                 workingtree.getParent() != null ? workingtree
                                     .getName() : "Project");
      Dialogs.confirm(layouteditdialog, valuesource);
      return;
    }
  }

}
