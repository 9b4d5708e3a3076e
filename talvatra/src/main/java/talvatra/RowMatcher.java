package talvatra;

/**
 * Tells whether a row's text matches what the user searches for.
 */
public interface RowMatcher {
  boolean matches(String text);
}
