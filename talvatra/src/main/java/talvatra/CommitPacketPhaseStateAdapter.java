/*
 * Presents an ItemSelection2 as the API's packet-phase state, translating packet sets through
 * CommitPacketAdapter in both directions with the shared mappers.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitPacketPhaseState;

import java.util.HashSet;
import java.util.Set;

class CommitPacketPhaseStateAdapter implements CommitPacketPhaseState {
    private final ItemSelection2 state;
    private final CommitPhaseMappers context;

    public static ItemSelection2 unwrap(CommitPacketPhaseState state) {
        return ((CommitPacketPhaseStateAdapter) SvnUtils.checkType(state, CommitPacketPhaseStateAdapter.class)).state;
    }

    public static CommitPacketPhaseState wrap(ItemSelection2 state, CommitPhaseMappers context) {
        return new CommitPacketPhaseStateAdapter(state, context);
    }

    private CommitPacketPhaseStateAdapter(ItemSelection2 state, CommitPhaseMappers treeState) {
        this.state = state;
        this.context = treeState;
    }

    public Set getPackets() {
        Set packets = this.state.getItems();
        // A null item set stays null. Otherwise each packet gets a fresh adapter, so the returned
        // set holds new objects on every call.
        return packets != null ? new HashSet(CommitPacketAdapter.wrapPackets(packets, this.context)) : null;
    }

    public void setPackets(Set packets) {
        // The packets must be non-null, because the unwrapped list is copied into a new HashSet.
        this.state.setItems(new HashSet(CommitPacketAdapter.unwrapPackets(packets)));
    }
}
