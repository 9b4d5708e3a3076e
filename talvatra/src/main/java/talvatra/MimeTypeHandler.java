/*
 * Action handler that registers itself with its context. For a selection containing files, it runs
 * a MimeTypeChangeAction job titled Get MIME-Type. Runs on a target set do nothing.
 */
package talvatra;

public final class MimeTypeHandler extends ConditionalAction {
  private MimeTypeDialog mimeCache;

  public MimeTypeHandler(ActionContext context,
                         Context target) {
    super(context, target);

    context.addHandler(this);
  }

  @Override
  protected boolean accepts(final ItemList items,
                            final TargetSet targets) {
    return items.hasFiles();
  }

  @Override
  protected void run(final ActionContext context,
                            final TargetSet targets) {
  }

  @Override
  protected void run(final ActionContext context,
                            final ItemList items) {
    final ValueSource editor = this.context.getValueSource();

    // The dialog is created on the first run and reused by later ones.
    if (mimeCache == null) {
      mimeCache = new MimeTypeDialog();
    }

    CommandJob.run(this.context, new MimeTypeChangeAction(editor, mimeCache,
        TreeUtil.collectPaths(items.getItems()), this.context), Messages
        .createTitle("Get MIME-Type"));
  }
}
