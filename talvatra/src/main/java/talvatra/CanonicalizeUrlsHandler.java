/*
 * Runs URL canonicalization over the paths of either selected items or targets. Both run overloads
 * collect paths and hand them to runCanonicalize. That method shows a confirmation dialog and, if
 * it is accepted, starts a UrlCanonicalizer job using the dialog's include-externals choice.
 */
package talvatra;

public final class CanonicalizeUrlsHandler extends ConditionalAction {
  /**
   * Created on the first run and then reused, so later runs show the same dialog object.
   */
  private CanonicalizeUrlsDialog state;

  public CanonicalizeUrlsHandler(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.addListener(this);
  }


  protected boolean accepts(ItemList items, TargetSet targets) {
    return true;
  }

  protected void run(ActionContext actionContext, ItemList items) {
    runCanonicalize(TreeUtil.collectPaths(items.getItems()));
  }

  protected void run(ActionContext actionContext, TargetSet targets) {
    runCanonicalize(TreeUtil.collectPaths(targets.getTargets()));
  }

  private void runCanonicalize(java.util.List paths) {
    if (state == null) {
      state = new CanonicalizeUrlsDialog();
    }

    // A declined confirmation returns before any job is created.
    if (!Dialogs.confirm(state, context.getValueSource())) {
      return;
    }

    boolean includeExternals = state.isIncludeExternals();

    CommandJob.run(context, new UrlCanonicalizer(paths, includeExternals), Messages.translate(CanonicalizeUrlsText.getTitle()));
  }
}
