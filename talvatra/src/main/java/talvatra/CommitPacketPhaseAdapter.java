/*
 * Lets the commit dialog use a plugin packet phase as a panel. Title, description and components
 * come from the phase UI through the superclass. Each call that takes a selection first wraps the
 * item group with the shared mappers and then hands it to the phase.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

class CommitPacketPhaseAdapter extends CommitPhaseUiAdapter implements CommitPanel {

  private final ICommitPacketPhase phase;
  private final CommitPhaseMappers mappers;

  public CommitPacketPhaseAdapter(final ICommitPacketPhase phase, final CommitPhaseMappers mappers) {
    super(phase.getUi());
    this.phase = phase;
    this.mappers = mappers;
  }

  /**
   * Rejects null arguments with IllegalArgumentException before the phase is called; isApplicable,
   * setSelection and populate do the same.
   */
  public void init(final Project3 project) {
    if (project == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }

    phase.initialize(new ProjectImpl(project));
  }

  public boolean isApplicable(final ItemSelection2 itemGroup) {
    if (itemGroup == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }

    return phase.isApplicable(CommitPacketPhaseStateAdapter.wrap(itemGroup, mappers));
  }

  public void setSelection(final ItemSelection2 itemGroup) {
    if (itemGroup == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }

    phase.updateFrom(CommitPacketPhaseStateAdapter.wrap(itemGroup, mappers));
  }

  public void onClose() {
    phase.beforeShowing();
  }

  public void populate(final ItemSelection2 itemGroup) {
    if (itemGroup == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    }

    // When the phase returns false, the group's items are set to null.
    if (!phase.updateTo(CommitPacketPhaseStateAdapter.wrap(itemGroup, mappers))) {
      itemGroup.setItems(null);
    }
  }

  /**
   * Reaches built-in code only when the phase is a CommitPacketPhase or its UI is a CommitPhaseUi
   * whose panel is a CommitPanel. For a phase and UI that are both plugin-only, nothing happens.
   */
  public void applyMessages() {
    if (phase instanceof CommitPacketPhase) {
      ((CommitPacketPhase)phase).getPhase().applyMessages();
    }

    final ICommitPhaseUi ui = phase.getUi();
    if (ui instanceof CommitPhaseUi) {
      final PanelDescriptor panel = ((CommitPhaseUi)ui).getPhase();
      if (panel instanceof CommitPanel) {
        ((CommitPanel)panel).applyMessages();
      }
    }
  }

  /**
   * Passes the committed flag straight on to the phase's cleanup.
   */
  public void commit(final boolean committed) {
    phase.cleanup(committed);
  }

}
