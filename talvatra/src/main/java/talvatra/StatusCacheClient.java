package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The client side of the status cache service protocol. Commands are sent over the given socket,
 * each introduced by a <code>true</code> marker followed by the command name.
 */
public final class StatusCacheClient {

    private final DataOutputStream output;
    private final DataInputStream input;

    public StatusCacheClient(Socket socket) throws IOException {
        output = new DataOutputStream(socket.getOutputStream());
        input = new DataInputStream(socket.getInputStream());
    }

    /**
     * Retrieve directory states and pass each received status to the given visitor.
     */
    public void getDirectoryStates(File rootPath, boolean walkChildren, boolean includingIgnored, boolean includingUnversioned,
                                   Integer limitToDepth, FileStatusVisitor visitor) throws IOException {

        sendCommand("get-directory-states");
        
        // The fields are written in the exact order the service reads them; any change must be
        // made on both sides.
        output.writeUTF(rootPath.getPath());
        output.writeBoolean(walkChildren);
        output.writeBoolean(includingIgnored);
        output.writeBoolean(includingUnversioned);
        // -1 stands for no depth limit when limitToDepth is null.
        output.writeInt(limitToDepth != null ? limitToDepth.intValue() : -1);
        // The request must be flushed before blocking on the reply, or it may still sit in the
        // buffer.
        flushOutput();

        // The reply is a sequence of blocks: true, a directory path, a count, and that many (name,
        // status) pairs. It ends with false.
        while (input.readBoolean()) {
            String path = input.readUTF();
            AbsolutePath dir;
            // The empty normalized path denotes the root.
            if (NormalizedPath.EMPTY.getValue().equals(path)) {
                dir = AbsolutePath.root();
            } else {
                dir = AbsolutePath.fromFile(new File(path));
            }

            int count = input.readInt();
            for (int i = 0; i < count; ++i) {
                visitor.accept(FileStatus.read(AbsolutePath.child(dir, input.readUTF()), input));
            }
        }
    }

    /**
     * Begin sending an update for many files. This must be ended with a call to <code>endUpdate</code>.
     */
    public void beginUpdate() throws IOException {
        sendCommand("begin-update");
        flushOutput();
        // Every update command is acknowledged with "ok". The expected order is begin, open,
        // update, close and end.
        expectOk();
    }

    /**
     * Open an update for the given path. Must be closed with <code>closeUpdate</code>.
     */
    public void openUpdate(File path, boolean walkChildren) throws IOException {
        sendCommand("update-open");
        output.writeUTF(path.getPath());
        output.writeBoolean(walkChildren);
        flushOutput();
        expectOk();
    }


    /**
     * Send the given statuses as part of an update. The paths are sent relative to their common ancestor.
     */
    public void update(List statuses) throws IOException {
        // An empty list sends nothing and costs no round trip.
        if (statuses.isEmpty()) return;

        sendCommand("update");

        // The common ancestor of all paths is computed, so each path can be sent relative to it.
        AbsolutePath path = ((FileStatus)statuses.get(0)).getFilePath();
        for (Iterator it = statuses.iterator(); it.hasNext();) {
            FileStatus status = (FileStatus)it.next();
            path = AbsolutePath.commonAncestor(path, status.getFilePath());
        }
        output.writeUTF(path.getPath());
        output.writeInt(statuses.size());
        for (Iterator it = statuses.iterator(); it.hasNext();) {
            FileStatus status = (FileStatus)it.next();
            String p = status.getFilePath().relativePath(path);
            // This cannot be null, because path is an ancestor of every status path.
            Preconditions.checkNotNull(p);
            output.writeUTF(p);
            FileStatus.write(output, status.getNodeKind(), status.getContentsStatus(), status.getPropertiesStatus(),
                    status.isCopied(), status.isSwitched(), status.getRepositoryStatus());
        }
        flushOutput();
        expectOk();
    }

    /**
     * Close an update for the given path.
     */
    public void closeUpdate(File path, boolean forget) throws IOException {
        sendCommand("update-close");
        output.writeUTF(path.getPath());
        output.writeBoolean(forget);
        flushOutput();
        expectOk();
    }

    /**
     * End an update started with <code>beginUpdate</code>.
     */
    public void endUpdate() throws IOException {
        sendCommand("end-update");
        flushOutput();
        expectOk();
    }

    /**
     * Simply notify the service that the given path should be refreshed/reported.
     */
    public void refresh(File path, boolean walkChildren, boolean includeIgnored, boolean includingUnversioned) throws IOException {
        sendCommand("refresh");
        output.writeUTF(path.getPath());
        output.writeBoolean(walkChildren);
        output.writeBoolean(includeIgnored);
        output.writeBoolean(includingUnversioned);
        flushOutput();
        expectOk();
    }

    /**
     * Expects the value "OK".
     */
    private void expectOk() throws IOException {
        String received = input.readUTF();
        // Any reply other than exactly lowercase "ok" fails the command.
        if (! "ok".equals(received)) {
            throw new IOException("Expected OK");
        }
    }

    /**
     * Retrieve the cache roots from the status cache service and return them.
     */
    public List getCacheRoots() throws IOException {
        sendCommand("get-cache-roots");

        List result = new ArrayList();

        // The reply is a count followed by that many paths.
        int number = input.readInt();
        for (int i = 0; i < number; ++i) {
            result.add(new File(input.readUTF()));
        }

        return result;
    }

    /**
     * Change the roots known by the status cache service to just be the given roots.
     */
    public void setCacheRoots(Collection roots, boolean removeChildren) throws IOException {
        sendCommand("set-cache-roots");

        output.writeInt(roots.size());
        for (Iterator it = roots.iterator(); it.hasNext();) {
            File root = (File)it.next();
            // Absolute paths are sent, so the service does not depend on this process's working
            // directory.
            output.writeUTF(root.getAbsolutePath());
        }
        output.writeBoolean(removeChildren);

        expectOk();
    }
    

    /**
     * Send the marker telling the service that no more commands follow.
     */
    public void sendTerminator() throws IOException {
        // False in the command-marker position tells the service the session is over; commands
        // start with true.
        output.writeBoolean(false);
    }

    /**
     * Flush the output stream.
     */
    private void flushOutput() throws IOException {
        output.flush();
    }

    private void sendCommand(String command) throws IOException {
        output.writeBoolean(true);
        output.writeUTF(command);
    }
}
