package talvatra;

/**
 * A row matcher over plain text, made by a MatcherFactory from a search key or filter.
 */
public interface TextMatcher extends RowMatcher {
}
