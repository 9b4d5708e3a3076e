package talvatra;

/**
 * getText may return null, and isSelectable gates whether the action is enabled.
 */
public interface CommitItem2 {
  String getTitle();

  String getText();

  boolean isSelectable();

  void dispose();
}
