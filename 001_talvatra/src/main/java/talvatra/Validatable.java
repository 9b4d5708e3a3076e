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

  /** The name the configure dialog asks it by: a valid state also offers the change set menu. */
  default boolean getContextMenu() {
    return isValid();
  }
}
