package talvatra;

/**
 * The settings and services the compare windows and compare actions of a working copy draw from.
 */
public interface WorkingCopyContext2 {

  CompareSettings getStatusProvider();

  EncodingFactory getFileEditorFactory();

  GlobalTextSettings getTextSettings();

  ProjectFrameSettings getFrameState();

  ListenerRegistry getRegistry();

  AcceleratorSettings getRepositoryAccess();
}
