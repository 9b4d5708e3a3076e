/*
 * Connects the API's commit-configuration phase to an ActionProvider. getConfiguration lets the
 * provider write its state into the caller's configuration, which must be a
 * CommitConfigurationAdapter so that its ActionState can be reached. setConfiguration copies every
 * field of any CommitConfiguration into a fresh ActionState and passes it to the provider.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitConfiguration;
import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

class CommitConfigurationPhase implements ICommitConfigurationPhase {
    private final ActionProvider commitState;

    public CommitConfigurationPhase(ActionProvider commitState) {
        this.commitState = commitState;
    }

    public ICommitPhaseUi getUi() {
        PanelDescriptor desc = this.commitState.getPanel();
        // A provider without a panel has no UI, so callers must handle a null result.
        return desc != null ? new CommitPhaseUi(desc) : null;
    }

    public void getConfiguration(CommitConfiguration commitConfig) {
        this.commitState.applyState(CommitConfigurationAdapter.unwrap(commitConfig));
    }

    public void setConfiguration(CommitConfiguration commitConfig) {
        ActionState config = new ActionState();
        config.setTarget(SvnUtils.toInternalDepth(commitConfig.getDepth()));
        config.setActive(commitConfig.isDescendIntoExternals());
        config.setLocal(commitConfig.isSkipChangeSetOrChangelistEntries());
        config.setQuiet(commitConfig.isDetectMoves());
        config.setForced(commitConfig.isAddUnversioned());
        config.setSilent(commitConfig.isRemoveMissing());
        config.setReadOnly(commitConfig.isIncludeRemovedParents());
        config.setCancelled(commitConfig.isIncludeEmptyParents());
        this.commitState.captureState(config);
    }
}
