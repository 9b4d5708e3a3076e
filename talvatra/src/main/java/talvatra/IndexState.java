/*
 * Defines the four index states as fixed singletons with codes 0 to 3, stored as one byte. Because
 * the constructor is private and read returns the same four instances, states can be compared with
 * ==, as DirectoryIndex and StatusCache3 do. max orders states by code, so NOT_YET_INDEXED ranks
 * highest and UP_TO_DATE lowest.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexState {

    public static final IndexState UP_TO_DATE = new IndexState(0, "up-to-date");
    public static final IndexState OBSOLETE_CHILDREN = new IndexState(1, "obsolete-children");
    public static final IndexState OBSOLETE_SELF = new IndexState(2, "obsolete-self");
    public static final IndexState NOT_YET_INDEXED = new IndexState(3, "not-yet-indexed");

    private final int code;
    private final String description;

    public static void write(IndexState indexState, DataOutputStream out) throws IOException {
        out.writeByte(indexState.code);
    }

    public static IndexState read(DataInputStream in) throws IOException {
        // Any byte outside 0 to 3 throws UnexpectedStateException carrying that byte's value as
        // text.
        byte code = in.readByte();

        if (UP_TO_DATE.code == code) {
            return UP_TO_DATE;
        } else if (OBSOLETE_CHILDREN.code == code) {
            return OBSOLETE_CHILDREN;
        } else if (OBSOLETE_SELF.code == code) {
            return OBSOLETE_SELF;
        } else if (NOT_YET_INDEXED.code == code) {
            return NOT_YET_INDEXED;
        } else {
            throw new UnexpectedStateException(String.valueOf(code));
        }
    }

    /**
     * Higher code wins; on equal codes the first argument is returned.
     */
    public static IndexState max(IndexState a, IndexState b) {
        return a.code >= b.code ? a : b;
    }

    private IndexState(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String toString() {
        return description;
    }

    public int getCode() {
        return code;
    }

}
