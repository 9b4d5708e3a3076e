/*
 * Presents an internal ActionState as the API's CommitConfiguration. Each getter and setter reads
 * or writes one ActionState field directly, so changes made through the adapter land in the
 * wrapped state. Depth is converted in both directions through SvnUtils. Each boolean option maps
 * to one fixed ActionState flag, for example detect-moves to the quiet flag, remove-missing to the
 * silent flag and include-empty-parents to the cancelled flag.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.commit.CommitConfiguration;

class CommitConfigurationAdapter implements CommitConfiguration {
    private final ActionState config;

    /**
     * Recovers the wrapped ActionState from a configuration built by this class; because of the
     * cast, only instances of this adapter can be unwrapped.
     */
    public static ActionState unwrap(CommitConfiguration commitConfig) {
        return ((CommitConfigurationAdapter) SvnUtils.checkType(commitConfig, CommitConfigurationAdapter.class)).config;
    }

    public CommitConfigurationAdapter(ActionState config) {
        this.config = config;
    }

    public SvnDepth getDepth() {
        return SvnUtils.toSvnDepth(this.config.getTarget());
    }

    public boolean isDescendIntoExternals() {
        return this.config.isActive();
    }

    public boolean isSkipChangeSetOrChangelistEntries() {
        return this.config.isLocal();
    }

    public boolean isAddUnversioned() {
        return this.config.isForced();
    }

    public boolean isRemoveMissing() {
        return this.config.isSilent();
    }

    public boolean isDetectMoves() {
        return this.config.isQuiet();
    }

    public boolean isIncludeRemovedParents() {
        return this.config.isReadOnly();
    }

    public boolean isIncludeEmptyParents() {
        return this.config.isCancelled();
    }

    /**
     * The depth is stored in internal form, so a later getDepth converts it back through
     * SvnUtils.toSvnDepth.
     */
    public void setDepth(SvnDepth depth) {
        this.config.setTarget(SvnUtils.toInternalDepth(depth));
    }

    public void setDescendIntoExternals(boolean f) {
        this.config.setActive(f);
    }

    public void setSkipChangeSetOrChangelistEntries(boolean f) {
        this.config.setLocal(f);
    }

    public void setAddUnversioned(boolean f) {
        this.config.setForced(f);
    }

    public void setRemoveMissing(boolean f) {
        this.config.setSilent(f);
    }

    public void setDetectMoves(boolean f) {
        this.config.setQuiet(f);
    }

    public void setIncludeRemovedParents(boolean f) {
        this.config.setReadOnly(f);
    }

    public void setIncludeEmptyParents(boolean f) {
        this.config.setCancelled(f);
    }
}
