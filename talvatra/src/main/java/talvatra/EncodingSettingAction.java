/*
 * Opens an EncodingDialog preloaded with the model's encoding and writes the chosen encoding back
 * only when the dialog is confirmed. Whether it is enabled depends on the tree model's selected
 * node, not on the selection passed in.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class EncodingSettingAction extends NodeAction {
  private final RepositoryBrowserModel settings;

  public EncodingSettingAction(@NotNull BrowserSelection selection, @NotNull RepositoryBrowserModel settings) {
      super(selection);
    this.settings = settings;
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    return settings.getTreeModel().getSelectedNode() != null;
  }

  protected void applyEncoding(@NotNull BrowserSelection selection) {
    EncodingDialog dialog = new EncodingDialog();
    dialog.setEncoding(this.settings.getEncoding());
    // On cancel the model's encoding stays unchanged.
    if (!Dialogs.confirm(dialog, this.settings.getContext())) {
      return;
    }

    settings.setEncoding(dialog.getEncoding());
  }

  /**
   * A Condition that is not a BrowserSelection fails the cast with ClassCastException.
   */
  @Override
  protected void execute(Condition action) {
    this.applyEncoding((BrowserSelection) action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection) action);
  }
}
