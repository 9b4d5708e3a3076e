/*
 * Turns the outermost plugin workflow back into the program's commit context. The configuration
 * adapter and the packet-phase adapters are built once, in the constructor, so getItems returns
 * the same list every time. The list and map operations are wrapped anew on each call.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CommitWorkflowDelegate implements CommitContext2 {
  private final ICommitWorkflow workflow;
  private final CommitConfigurationAdapter2 configurationAdapter;
  private final List packetPhases;
  private final CommitPhaseMappers mappers;

  public CommitWorkflowDelegate(final ICommitWorkflow workflow, final CommitPhaseMappers mappers) {
    this.workflow = workflow;

    this.configurationAdapter = new CommitConfigurationAdapter2(workflow.getConfigurationPhase());
    this.packetPhases = new ArrayList();

    this.mappers = mappers;

    // The packet phases are read once; phases the workflow would add later are not seen here.
    for (final Iterator i = workflow.getPacketPhases().iterator(); i.hasNext();) {
      packetPhases.add(new CommitPacketPhaseAdapter((ICommitPacketPhase) i.next(), mappers));
    }
  }


  public ActionProvider getActionProvider() {
    return configurationAdapter;
  }

  public List getItems() {
    return packetPhases;
  }

  /**
   * Internal entries are wrapped for the workflow, and its answer is unwrapped again. Both steps
   * go through HashSets, so duplicate entries collapse.
   */
  public Set selectEntries(final Set items) {
    return new HashSet(CommitPacketAdapter.unwrapPackets(workflow.prepareForPacketPhases(new HashSet(CommitPacketAdapter.wrapPackets(items, mappers)))));
  }

  public ListOperation getListOperation() {
    return new CommitPreCommandAdapter(workflow.getPreCommandPhase(), mappers);
  }

  public MapOperation getMapOperation() {
    return new CommitPostCommandAdapter(workflow.getPostCommandPhase(), mappers);
  }
}
