/*
 * Presents a working-copy file record (ConflictEntry) through the plugin API's Path and SvnFile
 * views. Location, revision and URL come from the wrapped entry on each call. getLocalState maps
 * the entry's working NodeStatus3 through a static table into SvnFileLocalState, and extended
 * attributes are built lazily from the entry's properties. toDirectory always answers null.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.SvnFile;
import com.miratra.openapi.talvatra.file.SvnFileLocalState;
import com.miratra.openapi.talvatra.file.gui.SvnFileExtendedAttributes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;

public final class SvnFileAdapter implements Path, SvnFile {
    /**
     * Holds 19 pairs set once in the static block; repositoryOnly is the one status mapped to a
     * differently named constant, REMOTE.
     */
    private static final Map STATE_MAP = new HashMap();
    private final ConflictEntry entry;
    /**
     * Created on the first call to getExtendedAttributes and kept for the adapter's lifetime.
     */
    private FileAttributesAdapter attributes;

    static {
        STATE_MAP.put(NodeStatus3.added, SvnFileLocalState.ADDED);
        STATE_MAP.put(NodeStatus3.caseChanged, SvnFileLocalState.CASE_CHANGED);
        STATE_MAP.put(NodeStatus3.conflict, SvnFileLocalState.CONFLICT);
        STATE_MAP.put(NodeStatus3.copied, SvnFileLocalState.COPIED);
        STATE_MAP.put(NodeStatus3.historyScheduled, SvnFileLocalState.HISTORY_SCHEDULED);
        STATE_MAP.put(NodeStatus3.ignored, SvnFileLocalState.IGNORED);
        STATE_MAP.put(NodeStatus3.inaccessible, SvnFileLocalState.INACCESSIBLE);
        STATE_MAP.put(NodeStatus3.incomplete, SvnFileLocalState.INCOMPLETE);
        STATE_MAP.put(NodeStatus3.merged, SvnFileLocalState.MERGED);
        STATE_MAP.put(NodeStatus3.missing, SvnFileLocalState.MISSING);
        STATE_MAP.put(NodeStatus3.modified, SvnFileLocalState.MODIFIED);
        STATE_MAP.put(NodeStatus3.nameConflict, SvnFileLocalState.NAME_CONFLICT);
        STATE_MAP.put(NodeStatus3.obstructed, SvnFileLocalState.OBSTRUCTED);
        STATE_MAP.put(NodeStatus3.phantom, SvnFileLocalState.PHANTOM);
        STATE_MAP.put(NodeStatus3.repositoryOnly, SvnFileLocalState.REMOTE);
        STATE_MAP.put(NodeStatus3.removed, SvnFileLocalState.REMOVED);
        STATE_MAP.put(NodeStatus3.replaced, SvnFileLocalState.REPLACED);
        STATE_MAP.put(NodeStatus3.unchanged, SvnFileLocalState.UNCHANGED);
        STATE_MAP.put(NodeStatus3.unversioned, SvnFileLocalState.UNVERSIONED);
    }

    public SvnFileAdapter(ConflictEntry conflictEntry) {
        entry = conflictEntry;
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
        // An SVNException from the lookup is ignored, so null means either a failed lookup or no
        // URL.
        RepositoryLocation url = null;
        try {
            url = WorkingCopyUtils.getUrlOf(entry.getLocation());
        } catch (SVNException ex) {
            //ignore
        }
        return url != null ? url.getUrlString() : null;
    }

    /**
     * getPath, toFile and the adapter itself are the same object.
     */
    public Path getPath() {
        return this;
    }

    public boolean isFile() {
        return true;
    }

    public boolean isDirectory() {
        return false;
    }

    public SvnFile toFile() {
        return this;
    }

    public SvnDirectory toDirectory() {
        return null;
    }

    public SvnFileLocalState getLocalState() {
        // A null status yields null, and a non-null status missing from STATE_MAP throws
        // IllegalStateException naming it.
        final NodeStatus3 status = entry.getWorkingStatus();
        if (status == null) {
            return null;
        }
        final SvnFileLocalState state = (SvnFileLocalState) STATE_MAP.get(status);
        if (state == null) {
            throw new IllegalStateException("API-bug: unsupported state " + status);
        }
        return state;
    }

    public SvnFileExtendedAttributes getExtendedAttributes() {
        // Later calls return the same adapter without reading entry.getProperties() again.
        if (attributes == null) {
            attributes = new FileAttributesAdapter(entry.getProperties());
        }
        return attributes;
    }

    /**
     * Exposes the wrapped ConflictEntry to internal code.
     */
    public ConflictEntry getEntry() {
        return entry;
    }
}
