package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.project.Project;

/**
 * Describes one packet step of the commit workflow. It has an ID and a UI, and it is set up with a
 * Project. It reports whether it applies to a CommitPacketPhaseState, then reads from that state
 * and writes back to it. Cleanup receives whether the process was cancelled.
 */
public interface ICommitPacketPhase
{
  String getID();

  ICommitPhaseUi getUi();

  void initialize(final Project project);

  boolean isApplicable(CommitPacketPhaseState state);

  void updateFrom(CommitPacketPhaseState state);

  /**
   * Unlike updateFrom, this method returns a boolean, giving the phase a way to report an outcome
   * to its caller.
   */
  boolean updateTo(CommitPacketPhaseState state);
  
  void beforeShowing();
  
  void cleanup(final boolean cancelled);
}
