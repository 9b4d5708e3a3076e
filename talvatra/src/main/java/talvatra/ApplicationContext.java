package talvatra;

/**
 * The application settings a file opened from the repository browser is shown with: the open
 * command's editor settings, read when the file is opened.
 */
public interface ApplicationContext {
  EditorSettings getEditorSettings();
}
