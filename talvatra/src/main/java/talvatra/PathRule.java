/*
 * Persistable rule made of a text, a set of paths and two flags. The constructor copies the given
 * paths into the rule's own set, and getPaths exposes them only read-only. writeTo saves the paths
 * sorted, while readFrom fills the existing set in place.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PathRule implements Persistable {
    /**
     * The set is final and owned by the rule, so readFrom fills it rather than replacing it.
     */
    private final Set paths = new HashSet();
    private String text;
    private boolean deleteWhenEmpty;
    private boolean removeUnchangedEntries;

    public PathRule() {
    }

    /**
     * Rejects a null set, then copies its elements so later changes to the caller's set do not
     * affect the rule.
     */
    public PathRule(String text, Set paths, boolean deleteWhenEmpty, boolean removeUnchangedEntries) {
        Preconditions.checkNotNull(paths);
        this.text = text;
        this.paths.addAll(paths);
        this.deleteWhenEmpty = deleteWhenEmpty;
        this.removeUnchangedEntries = removeUnchangedEntries;
    }

    /**
     * Read-only view of the rule's own set; calls that try to modify it throw
     * UnsupportedOperationException.
     */
    public Set getPaths() {
        return Collections.unmodifiableSet(this.paths);
    }

    public String getText() {
        return this.text;
    }

    public boolean isDeleteWhenEmpty() {
        return this.deleteWhenEmpty;
    }

    public boolean isRemoveUnchangedEntries() {
        return this.removeUnchangedEntries;
    }

    @Override
    public void writeTo(StateWriter writer) {
        // HashSet order is unspecified, so a sorted copy gives the saved list a fixed order.
        // PathComparator compares RepoPath elements by file path and any other element as a
        // String.
        ArrayList sortedPaths = new ArrayList(this.paths);
        Collections.sort(sortedPaths, new PathComparator(this));
        writer.writeString("text", this.text);
        writer.writeList("paths", sortedPaths);
        writer.writeBoolean("deleteWhenEmpty", this.deleteWhenEmpty);
        writer.writeBoolean("removeUnchangedEntries", this.removeUnchangedEntries);
    }

    @Override
    public void readFrom(StateReader reader) throws KeywordFormatException {
        // Keys that are missing keep the current values.
        this.text = reader.readString("text", this.text);
        reader.readCollection("paths", this.paths);
        this.deleteWhenEmpty = reader.readBoolean("deleteWhenEmpty", this.deleteWhenEmpty);
        this.removeUnchangedEntries = reader.readBoolean("removeUnchangedEntries", this.removeUnchangedEntries);
    }
}
