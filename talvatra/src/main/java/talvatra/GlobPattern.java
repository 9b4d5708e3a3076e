package talvatra;

/**
 * An svn:ignore style pattern such as "*.tar.gz": '*' stands for any run of characters and '?' for
 * one. Its text is the pattern itself.
 */
final class GlobPattern implements PatternMatcher {
  private final String pattern;
  private final WildcardPattern wildcard;

  GlobPattern(String pattern) {
    this.pattern = Preconditions.checkNotNull(pattern);
    this.wildcard = new WildcardPattern(pattern);
  }

  public boolean matches(String text) {
    return wildcard.matches(text);
  }

  public String toString() {
    return pattern;
  }
}
