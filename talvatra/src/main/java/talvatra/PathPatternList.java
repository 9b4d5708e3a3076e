/*
 * Compiles each path pattern into one WildcardPattern per segment and answers two questions about
 * relative paths. matchesAny asks whether a path is a proper leading part of some pattern.
 * findMatchingPrefix asks which leading part of a path some pattern matches in full. hasRoot
 * records whether any pattern was empty, which makes the folder itself a match.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PathPatternList {
    private final List<List<WildcardPattern>> patterns;
    private final boolean hasRoot;

    public PathPatternList(List patterns) {
        this.patterns = new ArrayList<>();

        boolean hasEmptyPattern = false;
        for (Iterator itr = patterns.iterator(); itr.hasNext(); ) {
            RepositoryPath pattern = (RepositoryPath) itr.next();

            // Any single empty pattern is enough to mark the root as included.
            hasEmptyPattern |= pattern.isEmpty();
            List patternSegments = FileUtils.getSegments(pattern);

            List<WildcardPattern> compiled = new ArrayList<>();

            for (Iterator segmentIterator = patternSegments.iterator(); segmentIterator.hasNext(); ) {
                String segment = (String) segmentIterator.next();

                compiled.add(new WildcardPattern(segment));
            }

            this.patterns.add(compiled);
        }

        this.hasRoot = hasEmptyPattern;
    }

    /**
     * Patterns are tried in list order and the first decisive pattern wins. A pattern of which url
     * is a matching proper prefix ends the search with null. Otherwise the first pattern that
     * matches url's leading segments in full returns those segments. With pattern * and url
     * b1/src, the result is b1.
     */
    public RepositoryPath findMatchingPrefix(RepositoryPath url) {
        if (url == null) {
            return null;
        }

        Iterator patternIterator = patterns.iterator();

        while (patternIterator.hasNext()) {
            List compiledPattern = (List) patternIterator.next();

            if (matchesPrefix(url, compiledPattern)) {
                return null;
            }

            RepositoryPath prefix = extractPrefix(url, compiledPattern);
            if (prefix != null) {
                return prefix;
            }
        }

        return null;
    }

    public boolean matchesAny(RepositoryPath url) {
        Iterator patternIterator = patterns.iterator();

        while (patternIterator.hasNext()) {
            List compiledPattern = (List) patternIterator.next();

            if (matchesPrefix(url, compiledPattern)) {
                return true;
            }
        }

        return false;
    }

    public boolean isRootIncluded() {
        return hasRoot;
    }

    private static boolean matchesPrefix(RepositoryPath url, List compiledPattern) {
        if (compiledPattern.isEmpty()) {
            return false;
        }

        List urlSegments = FileUtils.getSegments(url);
        if (compiledPattern.size() <= urlSegments.size()) {
            return false;
        }

        for (int i = 0; i < urlSegments.size(); i++) {
            String segment = (String) urlSegments.get(i);
            WildcardPattern segPattern = (WildcardPattern) compiledPattern.get(i);

            if (!segPattern.matches(segment)) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty url matches only an empty pattern, giving EMPTY. Otherwise each pattern segment
     * must match the url segment at the same index. findMatchingPrefix runs matchesPrefix first,
     * so a shorter url fails on a mismatch before its segments run out.
     */
    private static RepositoryPath extractPrefix(RepositoryPath url, List compiledPattern) {
        if (url.isEmpty()) {
            return compiledPattern.isEmpty() ? RepositoryPath.EMPTY : null;
        }

        List urlSegments = FileUtils.getSegments(url);
        RepositoryPath prefix = RepositoryPath.EMPTY;

        for (int i = 0; i < compiledPattern.size(); i++) {
            WildcardPattern segPattern = (WildcardPattern) compiledPattern.get(i);
            String segment = (String) urlSegments.get(i);

            if (!segPattern.matches(segment)) {
                return null;
            }

            prefix = RepositoryPath.child(prefix, segment);
        }

        return prefix;
    }
}
