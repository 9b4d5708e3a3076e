package talvatra;

/**
 * Provider of the change set model.
 */
public interface ChangeSetModelProvider {
  /**
   * May return null; ChangeSetNameRenderer then renders no text.
   */
  ChangeSetModel getChangeSetModel();
}
