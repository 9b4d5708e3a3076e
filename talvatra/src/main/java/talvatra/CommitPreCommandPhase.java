/*
 * Opposite direction to CommitPreCommandAdapter: exposes an internal list operation as a plugin
 * pre-command phase.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public final class CommitPreCommandPhase implements ICommitPreCommandPhase {

  private final ListOperation operation;
  private final CommitPhaseMappers mappers;

  public CommitPreCommandPhase(final ListOperation operation, final CommitPhaseMappers mappers) {
    this.operation = operation;
    this.mappers = mappers;
  }

  public List process(final List preCommitContexts, final SvnClients clients) throws SVNException {
    // The clients are unpacked through SvnClientsImpl.cast into the factory and event handler that
    // the internal operation takes. Its result is then wrapped back into plugin packets.
    final SvnClientsImpl impl = SvnClientsImpl.cast(clients);
    return CommitPacketAdapter.wrapPackets(operation.process(CommitPacketAdapter.unwrapPackets(preCommitContexts), impl.getContext(), impl.getEventHandler()), mappers);
  }
}
