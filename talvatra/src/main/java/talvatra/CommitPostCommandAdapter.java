/*
 * Adapts a plugin post-command phase to the internal MapOperation: a packet map keyed by internal
 * repository paths is rekeyed to plugin paths through the commit's shared mappers, then passed to
 * the plugin phase with SVN clients built from the given context and event handler.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public class CommitPostCommandAdapter implements MapOperation {

  private final ICommitPostCommandPhase phase;
  private final CommitPhaseMappers mappers;

  public CommitPostCommandAdapter(final ICommitPostCommandPhase phase, final CommitPhaseMappers mappers) {
    this.mappers = mappers;
    // A null phase is rejected here; mappers is stored unchecked.
    this.phase = Preconditions.checkNotNull(phase);
  }

  /**
   * Keys are converted to plugin paths; values pass unchanged. If two paths convert to the same
   * key, only one value survives.
   */
  public void execute(final Map packets, final ClientFactory context, final ISVNEventHandler handler) throws SVNException {
    // The plugin gets a new map, so the caller's packets map is not changed.
    final Map map = new HashMap();
    for (final Iterator i = packets.keySet().iterator(); i.hasNext();) {
      final RepoPath path = (RepoPath)i.next();
      map.put(mappers.getPluginSettings().convert(path), packets.get(path));
    }

    phase.process(map, new SvnClientsImpl(context, handler));
  }
}
