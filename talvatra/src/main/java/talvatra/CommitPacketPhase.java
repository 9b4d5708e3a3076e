/*
 * Adapts a CommitPanel to the API's commit-packet phase. Each state passed in must come from
 * CommitPacketPhaseStateAdapter so that its ItemSelection2 can be handed to the panel. The UI
 * wrapper is created once in the constructor and returned on every getUi call.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitPacketPhaseState;
import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;
import com.miratra.openapi.talvatra.project.Project;

final class CommitPacketPhase implements ICommitPacketPhase {
    private final CommitPanel phase;
    private final ICommitPhaseUi ui;

    public CommitPacketPhase(CommitPanel phase) {
        this.phase = phase;
        this.ui = new CommitPhaseUi(phase);
    }

    public String getID() {
        return CommitPanelFactory.getPanelId(this.phase);
    }

    public void initialize(Project project) {
        // The project must be a non-null ProjectImpl, because the panel is initialised with its
        // internal context.
        ProjectImpl projectImpl = (ProjectImpl) Preconditions.checkNotNull(SvnUtils.checkType(project, ProjectImpl.class));
        this.phase.init(projectImpl.getContext());
    }

    public boolean isApplicable(CommitPacketPhaseState state) {
        return this.phase.isApplicable(CommitPacketPhaseStateAdapter.unwrap(state));
    }

    public void updateFrom(CommitPacketPhaseState state) {
        this.phase.setSelection(CommitPacketPhaseStateAdapter.unwrap(state));
    }

    public boolean updateTo(CommitPacketPhaseState state) {
        this.phase.populate(CommitPacketPhaseStateAdapter.unwrap(state));
        // Success is judged after populating: the result is true only when the state then holds a
        // packet set, even an empty one.
        return state.getPackets() != null;
    }

    public void beforeShowing() {
        this.phase.onClose();
    }

    public void cleanup(boolean mainCleanup) {
        this.phase.commit(mainCleanup);
    }

    public ICommitPhaseUi getUi() {
        return this.ui;
    }

    @Override
    public String toString() {
        return "ID: " + this.getID();
    }

    public CommitPanel getPhase() {
        return this.phase;
    }
}
