package talvatra;

/**
 * Every item or target change asks for confirmation, then runs the canonicalizer on the current
 * selection. isEnabledFor always returns true.
 */
public final class CanonicalizeUrlsHandler extends ConditionalAction {
  private SettingsPanel state;

  public CanonicalizeUrlsHandler(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.addListener(this);
  }


  protected boolean accepts(ItemList items, TargetSet targets) {
    return true;
  }

  protected void run(ActionContext actionContext, ItemList items) {
    runCanonicalize();
  }

  protected void run(ActionContext actionContext, TargetSet targets) {
    runCanonicalize();
  }

  private void runCanonicalize() {
    // The settings panel is created once and reused, so the externals choice carries over between
    // runs.
    if (state == null) {
      state = new SettingsPanel();
    }

    if (!Dialogs.confirm(state, context.getValueSource())) {
      return;
    }

    boolean includeExternals = state.getFormatter();

    CommandJob.run(context, new UrlCanonicalizer(context.getFileContext().getSelection().getPaths(), includeExternals), Messages.translate(CanonicalizeUrlsText.getTitle()));
  }
}
