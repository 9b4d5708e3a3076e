package talvatra;

/**
 * The browser and UI preferences as the views, file filters and file tables are handed them
 * (ViewContext, ServiceContext, the session); BrowserSettings is the one implementation.
 */
public interface BrowserListener {
    boolean isShowFileDirectoryToolTips();

    FileSearchPatternType getFileSearchPatternType();

    /**
     * How a file table's type-ahead search reads a typed key: as plain text, wildcards or a regular
     * expression, as the file search pattern setting says. A malformed expression matches nothing.
     */
    default MatcherFactory getMatcherFactory() {
        final FileSearchPatternType type = getFileSearchPatternType();
        final TextFilterFactory filters = TextFilterFactory.create(false, type == FileSearchPatternType.REGEX, type == FileSearchPatternType.WILDCARD);
        return key -> {
            try {
                return filters.build(key)::matches;
            } catch (java.util.regex.PatternSyntaxException e) {
                return text -> false;
            }
        };
    }
}
