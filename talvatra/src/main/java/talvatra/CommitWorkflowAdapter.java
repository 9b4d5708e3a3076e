/*
 * Presents the built-in commit context as a plugin workflow, the innermost link of the chain that
 * CommitWorkflowChain builds. Each getter wraps the matching part of the context in a new phase
 * object, so repeated calls return separate wrappers.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CommitWorkflowAdapter implements ICommitWorkflow {

  private final CommitContext2 context;
  private final CommitPhaseMappers mappers;

  public CommitWorkflowAdapter(final CommitContext2 c, final CommitPhaseMappers mappers) {
    this.context = c;
    this.mappers = mappers;
  }

  public ICommitConfigurationPhase getConfigurationPhase() {
    return new CommitConfigurationPhase(context.getActionProvider());
  }

  public List getPacketPhases() {
    final List phases = new ArrayList();

    for (final Iterator i = context.getItems().iterator(); i.hasNext();) {
      // Each context item is cast to CommitPanel, so an item of any other type fails here with
      // ClassCastException.
      phases.add(new CommitPacketPhase((CommitPanel)i.next()));
    }

    return phases;
  }

  public Set prepareForPacketPhases(final Set preCommitPackets) {
    // Plugin packets are unwrapped, filtered by the context's selectEntries and wrapped again.
    // Both sets are HashSets, so duplicate entries collapse.
    return new HashSet(CommitPacketAdapter.wrapPackets(context.selectEntries(new HashSet(CommitPacketAdapter.unwrapPackets(preCommitPackets))), mappers));
  }

  public ICommitPreCommandPhase getPreCommandPhase() {
    return new CommitPreCommandPhase(context.getListOperation(), mappers);
  }

  public ICommitPostCommandPhase getPostCommandPhase() {
    return new CommitPostCommandPhase(context.getMapOperation(), mappers);
  }
}
