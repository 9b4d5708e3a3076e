/*
 * Immutable status record for one entry in a directory index: path, lock revision, node kind,
 * content and property status, a directory status and the copied and switched flags. forDirectory
 * fixes the kind to directory and keeps a directory status, while create takes any kind and leaves
 * that status null. write and read form a binary record of a version short, revision, kind byte,
 * two status bytes, a directory status byte only for directories, then switched and copied. The
 * path is never stored; read takes it from the caller, which builds it from the enclosing
 * directory's record.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public final class NodeStatus2 {

    /**
     * Supplied on construction or by the caller of read, never serialized.
     */
    private final AbsolutePath path;
    private final Revision lockInfo;
    private final SVNNodeKind kind;
    private final SVNStatusType status;
    private final SVNStatusType propertyStatus;
    /**
     * Set only through forDirectory or from the stream for directories; null otherwise.
     */
    private final SVNStatusType dirStatus;
    private final boolean switched;
    private final boolean copied;

    /**
     * Both status arguments must be non-null; dirStatus is not checked.
     */
    public static NodeStatus2 forDirectory(AbsolutePath path, Revision lockInfo, SVNStatusType status, SVNStatusType propertyStatus, boolean copied, boolean switched, SVNStatusType dirStatus) {
        Preconditions.checkNotNull(status);
        Preconditions.checkNotNull(propertyStatus);
        return new NodeStatus2(path, lockInfo, SVNNodeKind.DIR, status, propertyStatus, dirStatus, copied, switched);
    }

    public static NodeStatus2 create(AbsolutePath path, Revision lockInfo, SVNNodeKind kind, SVNStatusType status, SVNStatusType propertyStatus, boolean copied, boolean switched) {
        Preconditions.checkNotNull(status);
        Preconditions.checkNotNull(propertyStatus);
        return new NodeStatus2(path, lockInfo, kind, status, propertyStatus, null, copied, switched);
    }

    /**
     * Field order must match write exactly: the version short comes first and is consumed before
     * the revision, and the directory status byte is present only when the kind byte decodes to a
     * directory.
     */
    public static NodeStatus2 read(AbsolutePath path, DataInputStream in) throws IOException {
        short version = in.readShort();

        Revision lockInfo = Revision.read(in);
        SVNNodeKind kind = FileStatus.byteToNodeKind((int) in.readByte());
        SVNStatusType status = FileStatus.byteToStatusType(in.readByte());
        SVNStatusType propertyStatus = FileStatus.byteToStatusType(in.readByte());
        SVNStatusType dirStatus = kind == SVNNodeKind.DIR ? FileStatus.byteToStatusType(in.readByte()) : null;
        // The stream holds switched before copied, the reverse of the constructor's parameter
        // order, so the values are passed by name.
        boolean switched = in.readBoolean();
        boolean copied = in.readBoolean();

        if ((version < 1)) {
            return new NodeStatus2(path, lockInfo, kind, status, propertyStatus, dirStatus, copied, switched);
        }

        return new NodeStatus2(path, lockInfo, kind, status, propertyStatus, dirStatus, copied, switched);
    }

    /**
     * Parameter order is copied then switched; the factories pass their arguments in that order.
     */
    private NodeStatus2(AbsolutePath path, Revision lockInfo, SVNNodeKind kind, SVNStatusType status, SVNStatusType propertyStatus, SVNStatusType dirStatus, boolean copied, boolean switched) {
        this.path = path;
        this.lockInfo = lockInfo;
        this.kind = kind;
        this.status = status;
        this.propertyStatus = propertyStatus;
        this.dirStatus = dirStatus;
        this.copied = copied;
        this.switched = switched;
    }

    public String toString() {
        // Prints D or F, the content status code, then the directory status code or a space; a
        // modified file prints F, M and a space.
        return (kind == SVNNodeKind.DIR ? "D" : "F") + status.getCode() + (dirStatus != null ? String.valueOf(dirStatus.getCode()) : " ");
    }

    public AbsolutePath getPath() {
        return path;
    }

    public Revision getLockInfo() {
        return lockInfo;
    }

    public SVNNodeKind getKind() {
        return kind;
    }

    public SVNStatusType getStatus() {
        return status;
    }

    public SVNStatusType getPropertyStatus() {
        return propertyStatus;
    }

    public SVNStatusType getDirStatus() {
        return dirStatus;
    }

    public boolean isCopied() {
        return copied;
    }

    public boolean isSwitched() {
        return switched;
    }

    public void write(DataOutputStream out) throws IOException {
        // Version 1 is always written.
        out.writeShort(1);

        lockInfo.write(out);
        out.writeByte(FileStatus.nodeKindToByte(kind));
        out.writeByte(FileStatus.statusTypeToByte(status));
        out.writeByte(FileStatus.statusTypeToByte(propertyStatus));
        // Directories carry the extra status byte that read expects for this kind.
        if (kind == SVNNodeKind.DIR) {
            out.writeByte(FileStatus.statusTypeToByte(dirStatus));
        }
        out.writeBoolean(switched);
        out.writeBoolean(copied);
    }
}
