/*
 * Builds wildcard matchers for the tree filter, e.g. "fix" becomes "*fix*" while "fix*" or "a?c"
 * are kept exactly as typed.
 */
package talvatra;

class WildcardFilterFactory implements MatcherFactory {
    final PathFilterModel owner;

    WildcardFilterFactory(PathFilterModel filterModel) {
        this.owner = filterModel;
    }

    @Override
    public TextMatcher create(String filter) {
        // Without explicit wildcards the filter matches anywhere in the text
        if (!Strings.containsChar(filter, '*') && !Strings.containsChar(filter, '?')) {
            return new WildcardMatcher('*' + filter + '*');
        }
        return new WildcardMatcher(filter);
    }
}
