package talvatra;

/**
 * The settings and services a change report (revision or file changes) and the windows it opens
 * draw from: the window registry and the accelerators. They carry the same names as in
 * WorkingCopyContext2, so one object can serve as both.
 */
public interface ChangeReportContext {
  ListenerRegistry getRegistry();

  AcceleratorSettings getRepositoryAccess();

  default AcceleratorSettings getAcceleratorSettings() {
    return getRepositoryAccess();
  }

  /** The text settings of the report's change view. */
  GlobalTextSettings getTextSettings();

  /** The browser settings the report's change tree follows. */
  BrowserListener getFilter();

  /** The compare settings the report's change view starts from; the window edits a copy. */
  CompareEditorSettings getCompareEditorSettings();
}
