/*
 * Folds svn:keywords values from several files into one TriStateFlags. handleProperty parses the
 * value read for the current file. mergeValue, called once per file after that read, takes the
 * value and intersects it with what has been gathered so far.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

final class PropertyValueHandler implements ISVNPropertyHandler {

    private final TriStateFlags properties = new TriStateFlags();
    /**
     * False until the first merge, which copies the value instead of intersecting.
     */
    private boolean applied;
    private KeywordFlags parsedValue;

    public void handleProperty(File path, SVNPropertyData value) {
        parsedValue = KeywordCodec.parse(value.getValue().getString());
    }

    public void handleProperty(SVNURL url, SVNPropertyData value) {
    }

    public void handleProperty(long revision, SVNPropertyData value) {
    }

    public TriStateFlags getProperties() {
        return properties;
    }

    public boolean mergeValue() {
        // If no handleProperty call came for this file, it counts as having no keywords: NONE.
        if (parsedValue == null) {
            parsedValue = KeywordFlags.NONE;
        }
        KeywordFlags value = parsedValue;
        // Cleared so that a file without the property does not inherit the previous file's value.
        parsedValue = null;

        if (!applied) {
            properties.setFrom(value);
            applied = true;
            return true;
        }

        // Returns whatever intersect reports; on false, KeywordsPropertyTask stops and offers no
        // common value.
        return properties.intersect(value);
    }

}
