/*
 * Adds each path in a list to version control at the depth the caller chose, using a new SVNKit
 * working-copy client for each entry. The two public sets hold the status values that the add
 * actions test selections against. Iteration and progress come from PerItemCommand.
 */
package talvatra;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class AddCommand extends PerItemCommand {

  public static final Set addableKinds =
      new HashSet(Arrays.asList(new NodeStatus3[]{NodeStatus3.ignored,
      NodeStatus3.removed, NodeStatus3.unversioned

  }));

  public static final Set addableStates =
      new HashSet(Arrays.asList(new NodeKind2[]{NodeKind2.IGNORED, NodeKind2.REMOVED,
      NodeKind2.UNVERSIONED

  }));

  private final SvnDepth2 depth;

  public AddCommand(final List entries, final SvnDepth2 depth) {
    super(entries, "Adding {0}");

    this.depth = depth;
  }

  @Override
  protected void processEntry(final RepoPath path,
                              final ClientFactory enumeration,
                              final WorkingCopyListener listener,
                              final ScanListener2 filter,
                              final ExecutionSettings progressListener,
                              final CancelFlag2 cancelCheck) throws SVNException
  {
    log.info("Add " + path + "(depth=" + depth + ")");

    final SVNWCClient client =
        enumeration.createWCClient(listener.createEventHandler(progressListener,
            cancelCheck));

    // Installed on this client before doAdd, so the add runs with it.
    FixedAddParameters.install(client, enumeration.getOptions());

    client.doAdd(path.getFile(), false, false, true, depth.toSvnDepth(), false, false, true);
    // Runs only after the add returns, since a failing add throws; only directories are reported
    // to the filter, with TRUE.
    if (path.getFile().isDirectory()) {
      filter.onPathUpdated(path, Boolean.TRUE);
    }
  }
}
