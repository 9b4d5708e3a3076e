package talvatra;

/**
 * Implemented by objects that can report whether their state is valid.
 */
public interface Validatable {
  boolean isValid();

  /** The name the actions ask it by before they offer themselves. */
  default boolean isAvailable() {
    return isValid();
  }
}
