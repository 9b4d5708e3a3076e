package talvatra;

/**
 * A line of an annotated file as the annotate view's columns see it.
 */
public interface LineAttribute {
  /**
   * Whether the attribute stands for the same line.
   */
  boolean isSameAs(LineAttribute attribute);
}
