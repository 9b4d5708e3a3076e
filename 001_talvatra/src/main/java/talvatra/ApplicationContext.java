package talvatra;

/**
 * The application settings a file opened from the repository browser is shown with: text and
 * view settings, editor settings, frame settings, accelerators and the listener registry.
 */
public interface ApplicationContext {
  GlobalTextSettings getClientSettings();

  TextComponentViewSettings getFileSet();

  EditorSettings getEditorSettings();

  ProjectFrameSettings getPreferences();

  AcceleratorSettings getTaskRunner();

  ListenerRegistry getPathResolver();
}
