/*
 * Wraps an internal CommitContext as an API commit packet. The message goes straight to the
 * context, while items, move suggestions, the root and the unlock paths are converted on each call
 * through the converters in the shared CommitPhaseMappers. The static wrapPackets and
 * unwrapPackets translate whole collections between the two forms. Unwrapping accepts only
 * adapters made here.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.talvatra.command.commit.CommitItem;
import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;
import com.miratra.openapi.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.talvatra.file.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CommitPacketAdapter implements CommitPacket {
    private final CommitContext packet;
    private final CommitPhaseMappers context;

    /**
     * A null input gives null and an empty one gives an empty list. Each element must be a
     * CommitPacketAdapter, as the checkType call and the cast require.
     */
    public static List unwrapPackets(Collection packets) {
        if (packets == null) {
            return null;
        }
        ArrayList unwrapped = new ArrayList();
        for (CommitPacket commitPacket : (Collection<CommitPacket>) packets) {
            unwrapped.add(((CommitPacketAdapter) SvnUtils.checkType(commitPacket, CommitPacketAdapter.class)).packet);
        }
        return unwrapped;
    }

    /**
     * The returned list keeps the collection's iteration order, and each CommitContext gets a new
     * adapter sharing the same mappers.
     */
    public static List wrapPackets(Collection packets,  CommitPhaseMappers context) {
        if (packets == null) {
            return null;
        }
        ArrayList wrapped = new ArrayList();
        for (CommitContext commitPacket : (Collection<CommitContext>) packets) {
            wrapped.add(new CommitPacketAdapter(commitPacket, context));
        }
        return wrapped;
    }

    private CommitPacketAdapter(CommitContext commitPacket, CommitPhaseMappers context) {
        this.packet = commitPacket;
        this.context = context;
    }

    public String getMessage() {
        return this.packet.getMessage();
    }

    public void setMessage(String message) {
        this.packet.setMessage(message);
    }

    /**
     * Returns a read-only view of the converted children, so removals must go through removeItem.
     */
    public Set getItems() {
        return Collections.unmodifiableSet(this.context.getPreviewSettings().convert(this.packet.getChildren()));
    }

    public boolean removeItem(CommitItem item) {
        // The API item is converted back to its ChangeAction before removeIfSame is called on the
        // children; that call's result is returned.
        return this.packet.getChildren().removeIfSame((ChangeAction) this.context.getPreviewSettings().convertBack(item));
    }

    public boolean removeSuggestion(CommitMoveSuggestion suggestion) {
        // Works on a copy of the packet's paths. The converted suggestion is removed from the
        // copy, and the whole set is then written back with replacePaths even when nothing was
        // removed.
        HashSet paths = new HashSet(this.packet.getPaths());
        boolean removed = paths.remove(this.context.getAttachmentSettings().convertBack(suggestion));
        this.packet.replacePaths(paths);
        return removed;
    }

    public Path getCommitRoot() {
        return (Path) this.context.getPluginSettings().convert(this.packet.getTarget().getRoot());
    }

    public String getCommitRootURL() {
        return this.packet.getTarget().getCommitRootUrl().asString();
    }

    public String getRepositoryRootURL() {
        return this.packet.getTarget().getRepositoryRootUrl().asString();
    }

    public Set getMoveSuggestions() {
        return Collections.unmodifiableSet(this.context.getAttachmentSettings().convert(this.packet.getPaths()));
    }

    public Set getFilesToUnlock() {
        return this.context.getPluginSettings().convert(this.packet.getOtherPaths());
    }

    /**
     * Stores the paths, converted back with revertAll, as the packet's extra paths.
     */
    public void setFilesToUnlock(Set paths) {
        this.packet.setExtraPaths(this.context.getPluginSettings().revertAll(paths));
    }

    public CommitBugtraqProperties getBugtraqProperties() {
        BugtraqResolver bts = this.packet.getParent();
        // Without a bug-tracker resolver, no bugtraq properties are returned.
        return bts != null ? new BugtraqProperties2(bts) : null;
    }

    @Override
    public String toString() {
        return "Root: " + this.packet.getTarget().getRoot().getFile().getAbsolutePath() + ", " + this.packet.getChildren().size() + " items, message: " + this.packet.getMessage();
    }
}
