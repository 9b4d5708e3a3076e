/*
 * Assembles the commit workflow: a configuration phase and an ordered list of packet phases. It
 * also provides a hook that turns the packet set before those phases into a new set. Finally, it
 * supplies pre-command and post-command phases operating on packet lists and SVNKit event maps.
 */
package com.miratra.openapi.talvatra.command.commit;

import java.util.List;
import java.util.Set;

public interface ICommitWorkflow
{
  ICommitConfigurationPhase getConfigurationPhase();

  List<ICommitPacketPhase> getPacketPhases();

  Set<CommitPacket> prepareForPacketPhases(final Set<CommitPacket> packets);

  ICommitPreCommandPhase getPreCommandPhase();

  ICommitPostCommandPhase getPostCommandPhase();
}
