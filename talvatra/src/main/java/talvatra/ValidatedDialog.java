package talvatra;

import javax.swing.JComponent;

/**
 * A dialog that edits a settings object: when it opens it shows the settings, and when it is
 * confirmed it writes its page back into them. A page that cannot be written (an invalid entry)
 * keeps the dialog open, and the error handler tells the user why.
 */
public abstract class ValidatedDialog<T> extends AbstractDialog2 {
  private final DefaultErrorHandler errorHandler;
  private T settings;

  protected ValidatedDialog(DefaultErrorHandler errorHandler) {
    this.errorHandler = Preconditions.checkNotNull(errorHandler);
  }

  /**
   * Where the dialog keeps its window's placement.
   */
  public void setSettingsCache(ClientSettings windowState) {
    setWindowState(windowState);
  }

  /**
   * The settings the dialog edits. The callers hand in the defaults too; this dialog offers no
   * way back to them.
   */
  public void setSettings(T settings, T defaults) {
    this.settings = Preconditions.checkNotNull(settings);
  }

  /**
   * Copies the page into the settings.
   */
  protected abstract void loadSettings(T settings) throws InvalidFormatException;

  /**
   * Shows the settings on the page.
   */
  protected abstract void saveSettings(T settings);

  protected abstract JComponent createContent();

  protected JComponent createContentPanel() {
    return createContent();
  }

  protected void onReset() {
    saveSettings(Preconditions.checkNotNull(settings));
  }

  protected void onConfirm() {
    try {
      loadSettings(settings);
    } catch (InvalidFormatException e) {
      errorHandler.handle(e);
      return;
    }
    dismiss();
  }
}
