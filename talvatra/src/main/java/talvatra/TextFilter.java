package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matches texts against a search pattern (see {@link TextFilterFactory}). With a name provider it
 * is the file table's name filter: it keeps the entries whose names match the filter text, read as
 * the browser settings' pattern type.
 */
public class TextFilter implements FileFilterSupport {
    private final NameProvider names;
    private final Pattern pattern;

    public TextFilter(NameProvider names) {
        this(Preconditions.checkNotNull(names), null);
    }

    TextFilter(NameProvider names, Pattern pattern) {
        this.names = names;
        this.pattern = pattern;
    }

    TextFilter(TextFilter filter) {
        this(filter.names, filter.pattern);
    }

    /**
     * @return true if the text matches the pattern; a filter without a pattern matches nothing
     */
    public boolean matches(String text) {
        return pattern != null && pattern.matcher(text).find();
    }

    public String getFilterName() {
        return UiLabels.getNameLabel();
    }

    /**
     * Empty text keeps every entry; a malformed regular expression keeps none.
     */
    public List filterEntries(List entries, String text, boolean flatView, BrowserListener settings) {
        if (text == null || text.length() == 0) {
            return new ArrayList(entries);
        }
        FileSearchPatternType type = settings != null ? settings.getFileSearchPatternType() : FileSearchPatternType.SIMPLE;
        List matching = new ArrayList();
        TextFilter filter;
        try {
            filter = TextFilterFactory.create(false, type == FileSearchPatternType.REGEX, type == FileSearchPatternType.WILDCARD).build(text);
        } catch (PatternSyntaxException e) {
            return matching;
        }
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object entry = i.next();
            String name = names != null ? names.getName(entry) : String.valueOf(entry);
            if (name != null && filter.matches(name)) {
                matching.add(entry);
            }
        }
        return matching;
    }
}
