package talvatra;

import java.util.Locale;

/**
 * Makes matchers that accept a text starting with the key, by the given options.
 */
public final class TextMatcherFactory implements MatcherFactory {
  private final MatchOptions options;

  public TextMatcherFactory(MatchOptions options) {
    this.options = Preconditions.checkNotNull(options);
  }

  public TextMatcher create(String key) {
    final boolean caseSensitive = options.isCaseSensitive();
    final String prefix = caseSensitive ? key : key.toLowerCase(Locale.ROOT);
    return text -> (caseSensitive ? text : text.toLowerCase(Locale.ROOT)).startsWith(prefix);
  }
}
