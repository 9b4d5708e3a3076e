/*
 * Declares the settings and services that a working copy's compare windows draw on. Each default
 * getter only forwards to one of the abstract getters under another name, so implementers need not
 * override the defaults.
 */
package talvatra;

/**
 * The settings and services the compare windows and compare actions of a working copy draw from.
 */
public interface WorkingCopyContext2 extends PropertyDialogHost {

  CompareSettings getStatusProvider();

  EncodingFactory getFileEditorFactory();

  GlobalTextSettings getTextSettings();

  ProjectFrameSettings getFrameState();

  ListenerRegistry getRegistry();

  AcceleratorSettings getRepositoryAccess();

  CompareEditorSettings getCompareEditorSettings();

  default GlobalTextSettings getPanel() {
    return getTextSettings();
  }

  default CompareEditorSettings getContext() {
    return getCompareEditorSettings();
  }

  default ProjectFrameSettings getWorkingCopy() {
    return getFrameState();
  }

  default AcceleratorSettings getRepository() {
    return getRepositoryAccess();
  }

  default ListenerRegistry getOptions() {
    return getRegistry();
  }
}
