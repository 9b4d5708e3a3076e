/*
 * Callbacks for a status run: changes, individual nodes and a final completion call.
 */
package talvatra;

public interface StatusListener2 {
    void onChange(NodeInfo info);

    void onNode(ConflictEntry entry);

    void onDone();
}
