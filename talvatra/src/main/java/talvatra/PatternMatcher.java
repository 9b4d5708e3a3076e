package talvatra;

/**
 * Tells whether a name or path matches a pattern.
 */
interface PatternMatcher {
  boolean matches(String text);
}
