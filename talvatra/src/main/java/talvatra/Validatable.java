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

  /** The name the location chooser asks it by before it offers the tag and branch choices. */
  default boolean isEnabled() {
    return isValid();
  }

  /** The names the repository browser's actions ask it by before they offer themselves. */
  default boolean isSatisfied() {
    return isValid();
  }

  /** The name the apply-patch action asks it by before it offers itself. */
  default boolean isWorkingCopy() {
    return isValid();
  }

  default boolean refresh() {
    return isValid();
  }

  default boolean isSupported() {
    return isValid();
  }

  default boolean isSingleRepository() {
    return isValid();
  }
}
