/*
 * Runs a plugin pre-command phase as the program's list operation. Packets are wrapped with the
 * shared mappers, then processed by the phase with SVN clients built from the given factory and
 * event handler. The result is unwrapped again.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public class CommitPreCommandAdapter implements ListOperation {

  private final ICommitPreCommandPhase phase;
  private final CommitPhaseMappers mappers;

  public CommitPreCommandAdapter(final ICommitPreCommandPhase phase, final CommitPhaseMappers mappers) {
    this.mappers = mappers;
    this.phase = Preconditions.checkNotNull(phase);
  }

  public List process(final List packets, final ClientFactory context, final ISVNEventHandler handler) throws SVNException {
    // Works on a copy, so the list handed on is not the caller's list.
    final List allPackets = new ArrayList(packets);

    for (final Iterator i = packets.iterator(); i.hasNext();) {
      final CommitContext packet = (CommitContext)i.next();
      if (!allPackets.contains(packet)) {
        allPackets.add(packet);
      }
    }

    // An SVNException thrown by the phase reaches the caller unchanged.
    return CommitPacketAdapter.unwrapPackets(phase.process(CommitPacketAdapter.wrapPackets(allPackets, mappers), new SvnClientsImpl(context, handler)));
  }

}
