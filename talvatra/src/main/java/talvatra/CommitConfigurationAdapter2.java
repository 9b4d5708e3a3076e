/*
 * Adapts a plugin configuration phase to the program's action-provider interface. The panel wraps
 * the phase UI once, at construction. applyState and captureState pass the given state to the
 * phase through a new CommitConfigurationAdapter.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;

class CommitConfigurationAdapter2 implements ActionProvider {
  private final ICommitConfigurationPhase phase;
  private final PanelDescriptor panel;

  public CommitConfigurationAdapter2(final ICommitConfigurationPhase phase) {
    this.phase = phase;
    // Null when the phase has no UI, and getPanel then returns null.
    this.panel = phase.getUi() != null ? new CommitPhaseUiAdapter(phase.getUi()) : null;
  }

  public PanelDescriptor getPanel() {
    return panel;
  }

  public void applyState(final ActionState state) {
    phase.getConfiguration(new CommitConfigurationAdapter(state));
  }

  public void captureState(final ActionState state) {
    phase.setConfiguration(new CommitConfigurationAdapter(state));
  }
}
