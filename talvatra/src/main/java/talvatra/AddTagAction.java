/*
 * Builds and runs the add-tag command. create returns null when repository info is unavailable;
 * otherwise it makes the action, which registers itself with the context. On run, an AddTagPanel
 * is loaded from the selected node and shown. Only if the user confirms does the operation the
 * panel builds for the node's location run as a command job.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class AddTagAction extends AbstractCopyAction {
  private final EditorFactory editorFactory;

  /**
   * Callers must handle a null result, which comes back when repository info is unavailable.
   */
  public static Action2 create(@NotNull final ActionContext context, @NotNull final RevisionChooserContext revisionChooserContext, @NotNull ActionDescriber describer, @NotNull final Context actionContext, @NotNull EditorFactory editorFactory) {
    if (!actionContext.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new AddTagAction(context, revisionChooserContext, describer, actionContext, editorFactory);
  }

  private AddTagAction(@NotNull ActionContext context, @NotNull RevisionChooserContext revisionChooserContext, @NotNull ActionDescriber describer, @NotNull Context actionContext, @NotNull EditorFactory editorFactory) {
    super(TagStrings.getAddTagText(), context, revisionChooserContext, describer, actionContext);
    this.editorFactory = editorFactory;
    context.register(this);
  }

  @Override
  protected void run(NodeInfo node, RevisionChooserContext revisionChooserContext, Context actionContext) {
    final ValueSource source = actionContext.getSource();
    final AddTagPanel panel = new AddTagPanel(TagStrings.getAddTagText(), "Add Tag", "Select what state (clean repository revision or working copy) to tag.", "Add Tag", false, revisionChooserContext, editorFactory, source);
    // This must run before the dialog is shown, so that the form URL and the chooser path come
    // from the node.
    panel.loadSource(node);
    if (!Dialogs.confirm(panel, source)) {
      return;
    }
    // createOperation reads the dialog's fields, so it must come after confirmation.
    CommandJob.run(actionContext, panel.createOperation(node.getLocation()), Messages.get("Add Tag"));
  }
}
