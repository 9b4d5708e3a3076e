package talvatra;

/**
 * Steps a compare view through its changes: each call moves the view to the next or previous
 * change and tells whether there was one (nothing moves when there is none).
 */
public interface ChangeState {
  boolean hasNext();

  boolean hasPrevious();
}
