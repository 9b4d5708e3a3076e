/*
 * Supplies what the preferences dialog reads: the preference state, client settings, apply
 * controller, plug-in page factories, and the Validatable passed to pages. It also provides a
 * legacy flag and a hook to announce changed settings.
 */
package talvatra;

public interface PreferencesContext {
    Preferences getState();
    AcceleratorSettings getWorkspace();
    UiSettings getExecutor();
    void fireSettingsChanged();
    ListenerRegistry getListeners();
    ProjectDefaultsManager getPlatformInfo();
    ShellIntegrationHandler getApplyController();
    ServerSettings getSettings();
    Validatable getContext();
    MainMenuBuilder getResourceBundle();
    MenuTraversal getRepositoryTree();
    SettingsServicesImpl getPageFactoryProvider();
    ProjectContext getPropertyModel();
    boolean isLegacyMode();
}
