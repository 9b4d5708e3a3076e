/*
 * Presents a working-copy directory record (NodeInfo) through the plugin API's Path and
 * SvnDirectory views. The path, revision and URL queries read the wrapped entry on each call, and
 * getLocalState translates its NodeKind2 status through a fixed table into SvnDirectoryLocalState.
 * The adapter acts as its own Path and its own directory view, while toFile always answers null.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.SvnDirectoryLocalState;
import com.miratra.openapi.talvatra.file.SvnFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;

public final class SvnDirectoryAdapter implements Path, SvnDirectory {
    /**
     * Filled once in the static block with 18 status pairs and only read afterwards; a status
     * missing from it makes getLocalState throw.
     */
    private static final Map STATE_MAP = new HashMap();
    private final NodeInfo entry;

    static {
        STATE_MAP.put(NodeKind2.ADDED, SvnDirectoryLocalState.ADDED);
        STATE_MAP.put(NodeKind2.ADDED_MISSING, SvnDirectoryLocalState.ADDED_MISSING);
        STATE_MAP.put(NodeKind2.CONFLICT, SvnDirectoryLocalState.CONFLICT);
        STATE_MAP.put(NodeKind2.COPIED, SvnDirectoryLocalState.COPIED);
        STATE_MAP.put(NodeKind2.HISTORY_SCHEDULED, SvnDirectoryLocalState.HISTORY_SCHEDULED);
        STATE_MAP.put(NodeKind2.IGNORED, SvnDirectoryLocalState.IGNORED);
        STATE_MAP.put(NodeKind2.INCOMPLETE, SvnDirectoryLocalState.INCOMPLETE);
        STATE_MAP.put(NodeKind2.MISSING, SvnDirectoryLocalState.MISSING);
        STATE_MAP.put(NodeKind2.MODIFIED, SvnDirectoryLocalState.MODIFIED);
        STATE_MAP.put(NodeKind2.NAME_CONFLICT, SvnDirectoryLocalState.NAME_CONFLICT);
        STATE_MAP.put(NodeKind2.NESTED_ROOT, SvnDirectoryLocalState.NESTED_ROOT);
        STATE_MAP.put(NodeKind2.OBSTRUCTED, SvnDirectoryLocalState.OBSTRUCTED);
        STATE_MAP.put(NodeKind2.PHANTOM, SvnDirectoryLocalState.PHANTOM);
        STATE_MAP.put(NodeKind2.REMOTE, SvnDirectoryLocalState.REMOTE);
        STATE_MAP.put(NodeKind2.REMOVED, SvnDirectoryLocalState.REMOVED);
        STATE_MAP.put(NodeKind2.REPLACED, SvnDirectoryLocalState.REPLACED);
        STATE_MAP.put(NodeKind2.UNCHANGED, SvnDirectoryLocalState.UNCHANGED);
        STATE_MAP.put(NodeKind2.UNVERSIONED, SvnDirectoryLocalState.UNVERSIONED);
    }

    public SvnDirectoryAdapter(NodeInfo nodeInfo) {
        entry = nodeInfo;
    }

    public String getRelativePath() {
        return entry.getLocation().getRelativePath();
    }

    public File getFile() {
        return entry.getLocation().getFile();
    }

    public Long getRevisionAt() {
        return entry.getRevision();
    }

    public String getURLString() {
        // An SVNException during the lookup is swallowed, so callers get null both when the lookup
        // fails and when it yields no URL.
        RepositoryLocation url = null;
        try {
            url = WorkingCopyUtils.getUrlOf(entry.getLocation());
        } catch (SVNException ex) {
            //ignore
        }
        return url != null ? url.getUrlString() : null;
    }

    /**
     * getPath, toDirectory and the adapter itself are the same object.
     */
    public Path getPath() {
        return this;
    }

    public boolean isFile() {
        return false;
    }

    public boolean isDirectory() {
        return true;
    }

    public SvnFile toFile() {
        return null;
    }

    public SvnDirectory toDirectory() {
        return this;
    }

    public SvnDirectoryLocalState getLocalState() {
        final NodeKind2 status = entry.getStatus();
        // A null status passes through as null; only a non-null status absent from STATE_MAP is
        // treated as an error.
        if (status == null) {
            return null;
        }
        final SvnDirectoryLocalState state = (SvnDirectoryLocalState) STATE_MAP.get(status);
        if (state == null) {
            throw new IllegalStateException("API-bug: unsupported state " + status);
        }
        return state;
    }

    /**
     * Gives internal callers the underlying NodeInfo that the API views hide.
     */
    public NodeInfo getEntry() {
        return entry;
    }
}
