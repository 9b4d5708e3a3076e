package talvatra;

/**
 * Makes the matcher for a search key or filter.
 */
public interface MatcherFactory {
  TextMatcher create(String key);
}
