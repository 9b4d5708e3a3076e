/*
 * Carries a mutable set of CommitPacket objects, so one state instance can hand the packets
 * between packet phases.
 */
package com.miratra.openapi.talvatra.command.commit;

import java.util.Set;

public interface CommitPacketPhaseState
{
  Set<CommitPacket> getPackets();

  void setPackets(Set<CommitPacket> packets);
}
