/*
 * Exposes a PanelDescriptor as the API's phase UI, mapping the instructions to its description and
 * the focusable component to its detail component; getPhase returns the wrapped descriptor.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

import javax.swing.JComponent;

class CommitPhaseUi implements ICommitPhaseUi {
    private final PanelDescriptor phase;

    public CommitPhaseUi(PanelDescriptor phase) {
        this.phase = phase;
    }

    public String getTitle() {
        return this.phase.getTitle();
    }

    public String getInstructions() {
        return this.phase.getDescription();
    }

    public JComponent getComponent() {
        return this.phase.getComponent();
    }

    public JComponent getFocusableComponent() {
        return this.phase.getDetailComponent();
    }

    public PanelDescriptor getPhase() {
        return this.phase;
    }
}
