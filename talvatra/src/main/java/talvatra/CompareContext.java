/*
 * Groups the text, merge, solver, encoding, frame, listener and accelerator settings that compare
 * code reads, on top of IndentSettings.
 */
package talvatra;

public interface CompareContext extends IndentSettings {
  GlobalTextSettings getTextSettings();

  MergeSettings getModel();

  ConflictSolverSettings getPanelFactory();

  EncodingFactory getFileEditorFactory();

  ProjectFrameSettings getFrameState();

  ListenerRegistry getRegistry();

  AcceleratorSettings getRepositoryAccess();
}
