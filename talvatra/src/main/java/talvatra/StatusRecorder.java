/*
 * In-memory status cache that records a status for every path it is given, since it accepts all
 * paths, and exposes the recorded NodeStatus3 values as a read-only map.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class StatusRecorder implements StatusCache5, CacheProvider {
    private final Map statuses = new HashMap();
    private final Map nodeKinds = new HashMap();

    public StatusCache5 getFallbackCache() {
        return this;
    }

    public StatusCache5 getCache() {
        return null;
    }

    public void flush() {
    }

    /**
     * Records only the node kind, in a separate map; the boolean flag is not used.
     */
    public void putStatus(RepoPath path, SVNStatusEx status, boolean flag) {
        this.nodeKinds.put(path, NodeKind2.fromStatusEx(status));
    }

    public void putStatus(RepoPath path, SVNStatusEx status) {
        this.statuses.put(path, NodeStatus3.fromStatusEx(status));
    }

    public boolean accepts(RepoPath path) {
        return true;
    }

    /**
     * Returns a read-only view, so statuses put later are visible through it.
     */
    public Map getEntries() {
        return Collections.unmodifiableMap(this.statuses);
    }
}
