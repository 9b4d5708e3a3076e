package talvatra;

/**
 * The kind of a changed path in the log.
 */
public enum NodeType {
  FILE, DIRECTORY
}
