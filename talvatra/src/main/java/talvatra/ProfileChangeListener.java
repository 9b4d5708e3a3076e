package talvatra;

/**
 * Listens for changes in the properties of a repository root node.
 */
public interface ProfileChangeListener {

  /**
   * Called after the root node's head revision or title is set; location and branch changes do not
   * call it.
   */
  public void onChanged();

}
