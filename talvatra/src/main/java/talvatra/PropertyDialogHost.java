/*
 * Supplies the settings and services that the property dialogs take from their host window.
 */
package talvatra;

public interface PropertyDialogHost {
  GlobalTextSettings getPanel();

  CompareEditorSettings getContext();

  ProjectFrameSettings getWorkingCopy();

  AcceleratorSettings getRepository();

  Validatable getAuthentication();

  ListenerRegistry getOptions();
}
