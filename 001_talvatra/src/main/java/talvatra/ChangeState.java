package talvatra;

/**
 * Where the caret of a compare view stands among its changes: whether a change follows or
 * precedes it.
 */
public interface ChangeState {
  boolean hasNext();

  boolean hasPrevious();
}
