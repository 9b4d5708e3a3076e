/*
 * Records svn:keywords as KeywordFlags and renders and sorts entries by the flags' six-character
 * display name, such as "-D-R--".
 */
package talvatra;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class KeywordsPropertyHandler extends BasePropertyHandler {
    public KeywordsPropertyHandler() {
        super(PropertyNames.keywords());
    }

    public final boolean acceptProperty(final HasProperties target, final String propertyName,
                                        final SVNPropertyValue value) {
        if (!SVNProperty.KEYWORDS.equals(propertyName)) {
            return false;
        }

        // The value is read as keyword names and aliases, not as the letter code
        // KeywordFlags.parse expects.
        KeywordFlags keywords = KeywordCodec.parse(value.getString());
        target.getProperties().put(SVNProperty.KEYWORDS, keywords);
        return true;

    }

    /**
     * A missing flag set, whether from a null entry or an absent property, sorts after a present
     * one in ascending order and before it in descending order; present sets compare by display
     * name, with applyOrder setting the direction.
     */
    public int compareKeywords(final HasProperties left,
                               final HasProperties right,
                               final boolean sortOrderAscending) {
        final KeywordFlags leftKeywords = keywordsOf(left);
        final KeywordFlags rightKeywords = keywordsOf(right);
        if (leftKeywords == null && rightKeywords == null) {
            return 0;
        } else if (leftKeywords == null) {
            return sortOrderAscending ? 1 : -1;
        } else if (rightKeywords == null) {
            return sortOrderAscending ? -1 : 1;
        } else {
            final String leftStr = leftKeywords.getName();
            final String rightStr = rightKeywords.getName();
            return CompareUtils.applyOrder(CompareUtils.compareNullSafe(leftStr, rightStr), sortOrderAscending);
        }
    }

    /**
     * Null when the entry has no svn:keywords value.
     */
    protected String getKeywordString(final HasProperties target) {
        final KeywordFlags keywords = (KeywordFlags) target.getProperties().get(SVNProperty.KEYWORDS);
        return keywords != null ? keywords.getName() : null;
    }

    private static KeywordFlags keywordsOf(final HasProperties data) {
        if (data == null) {
            return null;
        } else {
            return (KeywordFlags) data.getProperties().get(SVNProperty.KEYWORDS);
        }
    }

    @Override
    protected String toText(final Object value) {
        return getKeywordString((HasProperties) value);
    }

    public int compare(final Object o1, final Object o2, final boolean sortOrderAscending) {
        return compareKeywords((HasProperties) o1, (HasProperties) o2, sortOrderAscending);
    }
}
