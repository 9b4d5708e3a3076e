/*
 * Holds one entry of a revision graph: a path at the graph's revision, together with its origin,
 * its dead state and its log entries. The constructor derives the remaining state from the graph.
 * It looks up the path's copy source, decides which origin to keep, checks whether the graph's
 * changes mention the path, and stores the entries in sorted order. Revision and message are the
 * only mutable parts, and both stay null until their setters are called.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryOrigin implements OriginEntry {
    private final LogRevision2 graph;
    private final RepositoryLocation path;
    private final FixedRevisionLocation origin;
    private final boolean originKnown;
    private final boolean dead;
    private final FixedRevisionLocation deadOrigin;
    private final boolean inGraph;
    private final List entries;
    private Long revision;
    private String message;

    public EntryOrigin(LogRevision2 graph, RepositoryLocation path, FixedRevisionLocation origin, long revision, boolean dead, List entries, FixedRevisionLocation deadOrigin) {
        this.graph = graph;
        this.path = path;
        this.dead = dead;
        this.deadOrigin = deadOrigin;
        // A null copy source means none was found for the path. originKnown records exactly that,
        // even in cases where resolveOrigin later returns null.
        FixedRevisionLocation copySource = new CopySourceResolver(graph).resolveCopySource(path);
        this.origin = this.resolveOrigin(copySource, origin, revision);
        this.originKnown = copySource != null;
        this.inGraph = this.containsPath(graph, path);
        // Sorting a copy leaves the caller's list untouched, and the unmodifiable wrapper stops
        // callers of getEntries from reordering it.
        ArrayList list = new ArrayList(entries);
        Collections.sort(list, RevisionComparator4.instance);
        this.entries = Collections.unmodifiableList(list);
    }

    public RepositoryLocation getPath() {
        return this.path;
    }

    public LogRevision2 getGraph() {
        return this.graph;
    }

    @Override
    public String toString() {
        return this.path + "@" + this.graph.getRevision() + " (dead=" + this.dead + ")";
    }

    public FixedRevisionLocation getLocation() {
        // Built anew on each call from the path and the graph's revision.
        return new FixedRevisionLocation(this.path, this.graph.getRevision());
    }

    public FixedRevisionLocation getOrigin() {
        return this.origin;
    }

    public boolean isOriginKnown() {
        return this.originKnown;
    }

    public boolean isDead() {
        return this.dead;
    }

    public boolean isInGraph() {
        return this.inGraph;
    }

    public List getEntries() {
        return this.entries;
    }

    public Long getRevision() {
        return this.revision;
    }

    public void setRevision(long revision) {
        this.revision = new Long(revision);
    }

    public void setMessage(LocationEntry entry) {
        Preconditions.checkNotNull(entry);
        // Falls back to the URL string of the entry's location when the title is null.
        this.message = entry.getTitle() != null ? entry.getTitle() : entry.getLocation().getUrlString();
    }

    public String getMessage() {
        return this.message;
    }

    public FixedRevisionLocation getDeadOrigin() {
        return this.deadOrigin;
    }

    private boolean containsPath(LogRevision2 graph, RepositoryLocation path) {
        List list = graph.getChanges();

        for (int i = 0; i < list.size(); ++i) {
            ChangedPath p = (ChangedPath) list.get(i);
            if (p.getPath().equals(path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With no given origin, the copy source is returned as it is, possibly null. Otherwise a copy
     * source must exist. A different location keeps the copy source. On the same location, the
     * result is null only when Ranges.isBetween places the given origin's revision between the
     * copy source revision and the entry revision.
     */
    private FixedRevisionLocation resolveOrigin(FixedRevisionLocation copySource, FixedRevisionLocation origin, long revision) {
        if (origin == null) {
            return copySource;
        } else {
            Preconditions.checkNotNull(copySource);
            if (!origin.getLocation().equals(copySource.getLocation())) {
                return copySource;
            } else {
                return !Ranges.isBetween(origin.getRevision(), copySource.getRevision(), revision) ? copySource : null;
            }
        }
    }
}
