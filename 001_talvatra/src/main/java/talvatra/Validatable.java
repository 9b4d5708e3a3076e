package talvatra;

/**
 * Implemented by objects that can report whether their state is valid.
 */
public interface Validatable {
  boolean isValid();
}
