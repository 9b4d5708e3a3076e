package talvatra;

/**
 * What a committable change does to its path in the commit.
 */
public enum ChangeKind {
  ADDED, COPIED, MODIFIED_CONTENT, MODIFIED_CONTENT_PROPERTIES, MODIFIED_PROPERTIES, REMOVED, REPLACED
}
