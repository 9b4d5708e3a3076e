/*
 * Gives the default project settings to a panel that is built once and reused, then writes them
 * through the defaults manager when the user confirms. The panel receives the manager's own
 * defaults object from getDefaults, not a copy, and save writes that same object. A failed write
 * is reported through the error handler and does not propagate out of the action.
 */
package talvatra;

import java.io.IOException;

/**
 * Project > Default Settings: edits the settings new projects start with (the same pages as the
 * project settings, without the roots) and stores them after a confirm.
 */
public final class ProjectDefaultsAction extends Action2 {
  private final ProjectContext projectContext;
  private final ValueSource context;
  private final EditionComponents editionComponents;

  /**
   * Created on first execute and reused afterwards.
   */
  private DefaultsPanel panel;

  public ProjectDefaultsAction(ProjectContext projectContext, ValueSource context, EditionComponents editionComponents) {
    super("Default Settings...");
    this.projectContext = Preconditions.checkNotNull(projectContext);
    this.context = Preconditions.checkNotNull(context);
    this.editionComponents = Preconditions.checkNotNull(editionComponents);
  }

  @Override
  public void execute() {
    // The workspace preferences build the panel's type registry and are also passed to save.
    final Preferences preferences = projectContext.getWorkspace();
    // Later runs reuse the same panel and only load the current defaults into it again.
    if (panel == null) {
      panel = new DefaultsPanel(preferences, context, editionComponents);
    }
    final ProjectDefaultsManager defaults = projectContext.getSettingsProvider();
    panel.setSettings(defaults.getDefaults());
    // If the dialog is not confirmed, nothing is written.
    if (!Dialogs.confirm(panel, context)) {
      return;
    }
    try {
      defaults.save(preferences);
    } catch (IOException e) {
      // An IO failure goes to the error handler with the project logger instead of leaving
      // execute.
      ErrorHandler.handleIoError(e, context, LoggerFactory2.getLogger("talvatra.project"));
    }
  }

  /**
   * The project settings pages for the defaults.
   */
  private static final class DefaultsPanel extends SettingsPanel {
    private final SettingsPanelGroup settingsGroup;

    /**
     * The registry built from the preferences sets which setting types the panel handles; the
     * group then registers its pages with this panel.
     */
    DefaultsPanel(Preferences preferences, ValueSource context, EditionComponents editionComponents) {
      super("Default Settings", new DefaultErrorHandler(context), ProjectSettings.buildRegistry(preferences));
      settingsGroup = new SettingsPanelGroup(editionComponents);
      settingsGroup.register(this);
    }

    /**
     * Both hooks cast to ProjectSettings, so this panel must only be given project settings.
     */
    protected void loadSettings(Persistable settings) {
      settingsGroup.load((ProjectSettings) settings);
    }

    protected void saveSettings(Persistable settings) throws InvalidFormatException {
      settingsGroup.save((ProjectSettings) settings);
    }
  }
}
