/*
 * Holds what is needed to build the status panel and creates the panel on first request. It hands
 * itself to the panel, and reset drops the panel so the next request builds a new one. Both
 * methods must run on the event dispatch thread.
 */
package talvatra;

class ManagerHolder {

  private final LogSettingsContext repositoryFactory;
  private final ActionContext2 workspaceSource;
  private final LayoutProvider tracker;
  private final FormatterProvider eventBus;
  private final SessionContext2 settings;
  private final FrameFactory fileSystem;
  private StatusTreePanel manager;

  public ManagerHolder(LogSettingsContext repositoryFactory, ActionContext2 workspaceSource,
                       LayoutProvider tracker, FormatterProvider eventBus, SessionContext2 settings,
                       FrameFactory fileSystem) {
    this.repositoryFactory = repositoryFactory;
    this.workspaceSource = workspaceSource;
    this.tracker = tracker;
    this.eventBus = eventBus;
    this.settings = settings;
    this.fileSystem = fileSystem;
  }

  public StatusTreePanel getManager() {
    // Checked first because the lazy creation below has no locking.
    EdtChecks.assertEdt();
    // After reset the panel is null again, so this builds a fresh one from the same stored
    // collaborators.
    if (this.manager == null) {
      this.manager = new StatusTreePanel(this.repositoryFactory, this.workspaceSource, this.tracker,
                                         this.eventBus, this.fileSystem, this.settings, this,
                                         this.settings.getEditorFactory());
    }

    return this.manager;
  }

  public void reset() {
    EdtChecks.assertEdt();
    this.manager = null;
  }

}
