package com.miratra.openapi.talvatra.command.commit;

import java.util.List;
import java.util.Set;

/**
 * Base class that delegates all calls to the base workflow passed in the constructor. Subclasses can override single
 * methods to alter only certain aspects of the behavior.
 */
public abstract class FilterCommitWorkflow implements ICommitWorkflow
{
  private final ICommitWorkflow baseWorkflow;

  /**
   * Rejects a null base up front, so each delegating method can call it without a check.
   */
  public FilterCommitWorkflow(final ICommitWorkflow baseWorkflow)
  {
    if (baseWorkflow == null)
    {
      throw new IllegalArgumentException("baseWorkflow expected");
    }

    this.baseWorkflow = baseWorkflow;
  }

  public ICommitConfigurationPhase getConfigurationPhase()
  {
    return baseWorkflow.getConfigurationPhase();
  }

  public List<ICommitPacketPhase> getPacketPhases()
  {
    return baseWorkflow.getPacketPhases();
  }

  /**
   * Returns whatever the base returns, unchanged; override this to alter the packets before the
   * packet phases run.
   */
  public Set<CommitPacket> prepareForPacketPhases(final Set<CommitPacket> packets)
  {
    return baseWorkflow.prepareForPacketPhases(packets);
  }

  public ICommitPreCommandPhase getPreCommandPhase()
  {
    return baseWorkflow.getPreCommandPhase();
  }

  public ICommitPostCommandPhase getPostCommandPhase()
  {
    return baseWorkflow.getPostCommandPhase();
  }
}
