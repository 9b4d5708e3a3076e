package talvatra;

/**
 * getPath may return null, and isSelectable gates whether the action is enabled.
 */
public interface CommitItem2 {
  String getTitle();

  String getPath();

  boolean isSelectable();

  void dispose();
}
