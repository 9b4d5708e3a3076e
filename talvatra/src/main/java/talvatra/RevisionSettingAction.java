/*
 * Lets the user pick the revision the browser shows. create builds the action on the tree model's
 * selection and sets its text. The action opens a fresh RevisionDialog preloaded with the model's
 * revision and writes the chosen value back only on confirmation. Whether it is enabled depends on
 * the tree model's selected node.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionSettingAction extends NodeAction {
  private final RepositoryBrowserModel settings;

  public static Action2 create(RepositoryBrowserModel settings) {
    Action2 action = new RevisionSettingAction(settings.getTreeModel().getSelection(), settings);
    action.setText(RepositoryBrowserStrings.getShowRevisionMnemonic());
    return action;
  }

  public RevisionSettingAction(BrowserSelection selection, RepositoryBrowserModel settings) {
      super(selection);
    this.settings = settings;
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    return settings.getTreeModel().getSelectedNode() != null;
  }

  protected void applyRevision(@NotNull BrowserSelection selection) {
    // A new dialog is created on every invocation.
    RevisionDialog dialog = new RevisionDialog(this.settings);
    dialog.setRevision(this.settings.getRevision());
    if (!Dialogs.confirm(dialog, this.settings.getContext())) {
      return;
    }

    // The value read back may be null if the selector holds none.
    settings.setRevision(dialog.getRevision());
  }

  @Override
  protected void execute(Condition action) {
    this.applyRevision((BrowserSelection) action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection) action);
  }
}
