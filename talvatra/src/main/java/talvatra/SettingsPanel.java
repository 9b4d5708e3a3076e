package talvatra;

/**
 * A settings dialog over one settings object: the pages registered with it form the tree beside
 * them. setSettings starts an editing session on a copy made through the registry and shows it on
 * the pages; OK writes the pages into the copy and the copy into the settings, so cancelling
 * changes nothing. A page that cannot be written keeps the dialog open and the error handler says
 * why.
 */
public abstract class SettingsPanel extends AbstractController implements PanelRegistrar {
  private final DefaultErrorHandler errorHandler;
  private final TypeRegistry registry;
  private ProfileSelection session;

  protected SettingsPanel(String title, DefaultErrorHandler errorHandler, TypeRegistry registry) {
    this.errorHandler = Preconditions.checkNotNull(errorHandler);
    this.registry = Preconditions.checkNotNull(registry);
    setTitle(title);
  }

  public TreeNodeItem addPanel(ComponentProvider3 panel, TreeNodeItem parent) {
    return addItem(panel.getComponent(), panel.getTitle(), parent);
  }

  public void setSettings(Persistable settings) {
    if (session != null) {
      session.close();
    }
    session = new ProfileSelection(settings, registry);
    loadSettings(session.getValue());
  }

  /**
   * Shows the settings on the pages.
   */
  protected abstract void loadSettings(Persistable settings);

  /**
   * Writes the pages into the settings.
   */
  protected abstract void saveSettings(Persistable settings) throws InvalidFormatException;

  protected void onWindowOpened() {
    super.onWindowOpened();
    onShow();
  }

  /**
   * Called each time the dialog has opened.
   */
  protected void onShow() {
  }

  /**
   * Runs the field validators now: OK stays enabled only while they pass, and the first failure
   * is shown.
   */
  protected void validateForm() {
    refreshState();
  }

  protected void onConfirm() {
    try {
      saveSettings(session.getValue());
    } catch (InvalidFormatException e) {
      errorHandler.handle(e);
      return;
    }
    session.commit();
    dismiss();
  }
}
