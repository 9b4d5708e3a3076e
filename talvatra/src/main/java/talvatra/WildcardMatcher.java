package talvatra;

/**
 * Matches a whole text against a pattern in which '*' stands for any run of characters and '?'
 * for one character.
 */
public final class WildcardMatcher implements TextMatcher {
  private final WildcardPattern pattern;

  public WildcardMatcher(String pattern) {
    this.pattern = new WildcardPattern(pattern);
  }

  public boolean matches(String text) {
    return pattern.matches(text);
  }
}
