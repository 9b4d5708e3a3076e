package talvatra;

/**
 * Whether the depth choosers of the dialogs offer the advanced recursion options, and whether the
 * user has decided on that yet.
 */
public interface RecursionSettings {

  boolean isBasic();

  boolean isAdvanced();

  void setDeepRecursive(boolean advanced);
}
