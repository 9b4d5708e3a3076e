package talvatra;

/**
 * Called after the model has been changed.
 */
public interface ChangeSetCallback {
  /**
   * ChangeSetActions calls this after every model change it applies.
   */
  void onChanged();
}
