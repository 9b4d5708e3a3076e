/*
 * Holds one directory's cached index entry: its path, index state, lock revision, recursive flag,
 * timestamp and a map of child status records keyed by case-key name. Mutators call markDirty
 * after a change, and setPath, setRecursive, setTimestamp and removeChild return early without it
 * when nothing would change. write and read form a matching binary record: path, revision, state
 * byte, recursive flag, timestamp, child count, then each child's case-key name, real name and
 * NodeStatus2 record. Accessors and mutators are synchronized on the instance; the child, state
 * and flag methods also require isWritable.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DirectoryIndex extends IndexNodeBase {
    /**
     * Used only by read, to recognise a stored root path.
     */
    private static final NormalizedPath SLASH = NormalizedPath.of("/");

    /**
     * Maps each child's case-key name to its NodeStatus2; read, addChild and removeChild all go
     * through this key.
     */
    private final Map children;
    /**
     * Real-spelling path; only setPath replaces it, and its case-key path must stay the same.
     */
    private AbsolutePath path;

    /**
     * A fresh node starts at Revision.ZERO, UP_TO_DATE, non-recursive, timestamp 0 and no
     * children.
     */
    public static DirectoryIndex createEmpty(AbsolutePath path, MemoryStateCache cache) {
        return createEntry(path, Revision.ZERO, IndexState.UP_TO_DATE, false, 0L, cache);
    }

    /**
     * Reads the record produced by write. The directory's case-key path is not stored, so the
     * caller passes it as activeStorePath; each child's real path is the stored path plus its
     * stored name, and its case-key path is activeStorePath plus its stored case-key name.
     */
    public static DirectoryIndex read(NormalizedPath activeStorePath, DataInputStream in, MemoryStateCache cache) {
        try {
            NormalizedPath storePath = NormalizedPath.of(in.readUTF());

            // A stored "/" is read as the empty path when the active store path is empty.
            if (activeStorePath == NormalizedPath.EMPTY && storePath.equals(SLASH)) {
                storePath = NormalizedPath.EMPTY;
            }

            Revision lockInfo = Revision.read(in);
            IndexState indexState = IndexState.read(in);
            boolean recursive = in.readBoolean();
            long timestamp = in.readLong();
            int count = in.readInt();
            DirectoryIndex index = createEntry(AbsolutePath.of(storePath, activeStorePath), lockInfo, indexState, recursive, timestamp, cache);

            for (int i = 0; i < count; i++) {
                String caseKeyName = in.readUTF();
                String name = in.readUTF();

                NodeStatus2 entry = NodeStatus2.read(AbsolutePath.of(NormalizedPath.child(storePath, name), NormalizedPath.child(activeStorePath, caseKeyName)), in);

                // Entries go straight into the map, bypassing addChild's revision check and
                // markDirty.
                index.children.put(caseKeyName, entry);
            }

            return index;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Revision stored with the last state update; updateIndexState refuses to move it backwards
     * while the state stays the same.
     */
    private Revision lockInfo;
    private IndexState indexState;
    private boolean recursive;
    private long timestamp;

    private DirectoryIndex(AbsolutePath path, MemoryStateCache cache) {
        super(path.getCaseKey(), cache);
        this.lockInfo = Revision.ZERO;
        this.path = path;
        this.children = new HashMap();
    }

    public String toString() {
        return getPath().toString() + " [" + children + "]";
    }

    public synchronized AbsolutePath getPath() {
        return path;
    }

    public synchronized void setPath(AbsolutePath newPath) {
        // Only the spelling of the real path may change; the case-key path must match, and an
        // equal real path leaves the node unchanged and not dirty.
        Preconditions.checkState(newPath != null);
        Preconditions.checkState(path != null);
        Preconditions.checkState(newPath.getCaseKeyPath().equals(path.getCaseKeyPath()));

        if (path.getPath().equals(newPath.getPath())) {
            return;
        }

        path = newPath;
        markDirty();
    }

    public synchronized Collection getChildren() {
        Preconditions.checkState(isWritable());
        // Returns a copy, so callers can iterate after the lock is released while other threads
        // add or remove children.
        return new ArrayList(children.values());
    }

    public synchronized boolean isRecursive() {
        Preconditions.checkState(isWritable());
        return recursive;
    }

    public synchronized void setRecursive(boolean recursive) {
        Preconditions.checkState(isWritable());

        if (this.recursive == recursive) {
            return;
        }

        this.recursive = recursive;
        markDirty();
    }

    public synchronized IndexState getIndexState() {
        Preconditions.checkState(isWritable());
        return indexState;
    }

    public synchronized Revision getLockInfo() {
        return lockInfo;
    }

    /**
     * Returns true when the state and revision were stored. With min false the state can only rise
     * by code; with min true the given state is taken even if lower. A call that keeps the same
     * state but passes a revision before the stored one is rejected and returns false.
     */
    public synchronized boolean updateIndexState(IndexState newIndexState, boolean min, Revision lockInfo) {
        Preconditions.checkState(isWritable());
        Preconditions.checkNotNull(lockInfo);

        if (!min) {
            // Example: current OBSOLETE_SELF (2) with a new OBSOLETE_CHILDREN (1) stays
            // OBSOLETE_SELF, since max keeps the higher code.
            newIndexState = IndexState.max(indexState, newIndexState);
        }

        if (indexState == newIndexState) {
            if (lockInfo != null && Revision.isBefore(lockInfo, this.lockInfo)) {
                return false;
            } else if (lockInfo == null && this.lockInfo == null) {
                return false;
            }
        }

        // Reached also when the state is unchanged but the revision is not older, so the newer
        // revision is still recorded and the node marked dirty.
        indexState = newIndexState;
        this.lockInfo = lockInfo;
        markDirty();

        return true;
    }

    public synchronized NodeStatus2 getChild(AbsolutePath path) {
        Preconditions.checkState(isWritable());
        // The path must be a direct child of this directory, checked by case key; an absent child
        // yields null.
        Preconditions.checkState(path.getParent().getCaseKey().equals(getPath().getCaseKey()));
        return (NodeStatus2) this.children.get(path.getCaseKeyName());
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    public synchronized void setTimestamp(long timestamp) {
        Preconditions.checkState(isWritable());

        if (this.timestamp == timestamp) {
            return;
        }

        this.timestamp = timestamp;
        markDirty();
    }

    public synchronized void addChild(NodeStatus2 entry) {
        Preconditions.checkState(isWritable());
        // The entry must sit directly under this directory, compared by case key.
        Preconditions.checkState(entry.getPath().getParent().getCaseKey().equals(getCaseKey()));

        String path = entry.getPath().getCaseKeyName();

        NodeStatus2 oldEntry = (NodeStatus2) children.get(path);

        // Don't add out of date entries.
        if (oldEntry != null && Revision.isBefore(entry.getLockInfo(), oldEntry.getLockInfo())) {
            return;
        }

        children.put(path, entry);
        markDirty();
    }

    public synchronized void removeChild(AbsolutePath path) {
        Preconditions.checkState(isWritable());
        Preconditions.checkState(path.getParent().getCaseKey().equals(getPath().getCaseKey()));

        // markDirty only when something was actually removed, so removing an absent child is a
        // no-op.
        if (children.remove(path.getCaseKeyName()) != null) {
            markDirty();
        }
    }

    public synchronized void write(DataOutputStream out) throws IOException {
        List files = new ArrayList(children.keySet());
        // Sorting the case-key names makes the child order in the stream stable between writes of
        // the same contents.
        Collections.sort(files);

        // Only the real path is stored; read rebuilds the case-key path from the activeStorePath
        // it is given.
        out.writeUTF(getPath().getPath());

        lockInfo.write(out);
        IndexState.write(indexState, out);
        out.writeBoolean(recursive);
        out.writeLong(timestamp);
        out.writeInt(files.size());

        Iterator it = files.iterator();

        while (it.hasNext()) {
            String caseKeyName = (String) it.next();
            NodeStatus2 childEntry = (NodeStatus2) children.get(caseKeyName);
            // Case-key name first, then real name, then the status record, which is the order read
            // consumes them in.
            out.writeUTF(childEntry.getPath().getCaseKeyName());
            out.writeUTF(childEntry.getPath().getName());
            childEntry.write(out);
        }
    }

    /**
     * Shared by createEmpty and read; the private constructor sets the path and cache, then the
     * remaining fields are filled here.
     */
    private static DirectoryIndex createEntry(AbsolutePath path, Revision lockInfo, IndexState indexState, boolean recursive, long timestamp, MemoryStateCache cache) {
        DirectoryIndex entry = new DirectoryIndex(path, cache);
        entry.children.clear();
        entry.lockInfo = lockInfo;
        entry.indexState = indexState;
        entry.recursive = recursive;
        entry.timestamp = timestamp;
        return entry;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
