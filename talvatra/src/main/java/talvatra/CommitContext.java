/*
 * Holds the state of one commit packet: its target, the paths it covers, sets of other and extra
 * paths, its items, flags, a resolver and an editable message. The constructor copies each of the
 * three path sets into its own HashSet, so a caller's sets and those of a context made by copyOf
 * stay independent. Getters hand out unmodifiable views, and these still reflect later
 * replacePaths and setExtraPaths calls.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommitContext implements ItemSelection
{
    private final Set paths;
    private final Set otherPaths;
    private final Set extraPaths;
    private final BugtraqResolver parent;
    private final CommitTarget key;
    private final CommitItemSet children;
    private final int flags;
    private String message;

    /**
     * The message is taken as it is now; a later setMessage on either context does not affect the
     * other.
     */
    public static CommitContext copyOf(CommitContext context) {
        return new CommitContext(context.paths, context.otherPaths, context.parent, context.key, context.children, context.message, context.extraPaths, context.flags);
    }
    
    public CommitContext(@NotNull Set initialPaths, @NotNull Set initialOtherPaths, BugtraqResolver parent, @NotNull CommitTarget key, @NotNull CommitItemSet items, String message, @NotNull Set initialExtraPaths, int flags) {
        paths = new HashSet(initialPaths);
        otherPaths = new HashSet(initialOtherPaths);
        this.key = key;
        children = new CommitItemSet(items);
        this.flags = flags;
        extraPaths = new HashSet(initialExtraPaths);
        this.parent = parent;
        this.message = message;
    }

    @NotNull
    public CommitTarget getTarget() {
        return key;
    }

    /** The working copy root the packet is committed from. */
    public RepoPath getPath() {
        return key.getRoot();
    }

    public int getFlags() {
        return flags;
    }

    @NotNull
    public Set getPaths() {
        return Collections.unmodifiableSet(paths);
    }

    /**
     * Replaces the contents in place, so views returned earlier by getPaths see the new paths.
     */
    public void replacePaths(Set set) {
        paths.clear();
        paths.addAll(set);
    }

    @NotNull
    public Set<RepoPath> getOtherPaths() {
        return Collections.unmodifiableSet(otherPaths);
    }

    public BugtraqResolver getParent() {
        return parent;
    }

    @NotNull
    public CommitItemSet getChildren() {
        return children;
    }

    @NotNull
    public Set<RepoPath> getExtraPaths() {
        return Collections.unmodifiableSet(extraPaths);
    }

    /**
     * A null argument just empties the extra paths.
     */
    public void setExtraPaths(Set paths) {
        extraPaths.clear();
        if(paths != null) {
            extraPaths.addAll(paths);
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
