package talvatra;

/**
 * The frame a DocumentWindow is shown in: it places itself by the window's saved settings, builds
 * its menu bar from the document and hands itself out as the owner of the menus that the
 * document's actions build. Its close action closes it the way the user does. (Some files call it
 * DialogWindow; they use this class.)
 */
public abstract class Alignment extends BaseFrame {
  private final DocumentWindow content;
  private Action2 closeAction;

  protected Alignment(DocumentWindow content) {
    this.content = Preconditions.checkNotNull(content);
  }

  public DocumentWindow getContent() {
    return content;
  }

  /**
   * Places the frame by the settings and keeps them up to date with its bounds.
   */
  public void applySettings(ClientSettings settings) {
    applyPlacement(settings, null);
  }

  public void setLayout(ClientSettings settings) {
    applySettings(settings);
  }

  public void setWindowState(ClientSettings settings) {
    applySettings(settings);
  }

  /**
   * Closes as a user close does, so the document can still veto.
   */
  public void close() {
    closeWindow();
  }

  /**
   * Replaces the menu bar with a fresh one from the document, after actions or accelerators
   * changed.
   */
  public void rebuildMenu() {
    setJMenuBar(content.createMenuBar());
    getRootPane().revalidate();
  }

  public synchronized Action2 getCloseAction() {
    if (closeAction == null) {
      closeAction = createCloseAction();
    }
    return closeAction;
  }

  public Action2 getMenuLocation() {
    return getCloseAction();
  }

  public Action2 getParentWindow() {
    return getCloseAction();
  }

  /**
   * The frame itself, as the owner of menus and dialogs built for it.
   */
  public Alignment getWindow() {
    return this;
  }

  public Alignment getFrame() {
    return getWindow();
  }

  public Alignment getContext() {
    return getWindow();
  }

  public Alignment getOptions() {
    return getWindow();
  }

  public Alignment getMenuBarOwner() {
    return getWindow();
  }

  public Alignment getMenuContext() {
    return getWindow();
  }

  public Alignment getMenuBarContext() {
    return getWindow();
  }

  public Alignment getMenuPath() {
    return getWindow();
  }

  public Alignment getMenuSettings() {
    return getWindow();
  }

  public Alignment getOwnerWindow() {
    return getWindow();
  }

  public Alignment getPathSource() {
    return getWindow();
  }
}
