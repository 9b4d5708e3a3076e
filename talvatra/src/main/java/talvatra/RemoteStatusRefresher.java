/*
 * Runs a remote status scan for a start item and, when mass scanning applies to a directory, for
 * every reachable node below it. Each target is resolved to its working copy node and skipped when
 * there is none, when it has no entry info, or when it is unversioned, ignored or missing;
 * otherwise it is reported through WorkingCopyReportProvider to the scanner, whose results the
 * RemoteStateBuilder gathers and applies with processPending. Servers that reject lock queries set
 * a flag the caller can read afterwards, while other SVN errors end the loop.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatusScanner;

/**
 * Queries the repository for the remote state of working copy nodes.
 */
public final class RemoteStatusRefresher {

  public static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.remotestate.scanner");

  private final NodeList nodes;
  private final StatusEntryFactory repositoryAccess;
  private final ChangeSetModel context;
  private final Validatable listener;
  /**
   * Set once any target's scan fails with RA_NOT_IMPLEMENTED about locks, and never cleared, so it
   * carries over across calls.
   */
  private boolean lockUnsupported;

  public RemoteStatusRefresher(NodeList nodes, StatusEntryFactory repositoryAccess, ChangeSetModel context, Validatable listener) {
    this.nodes = nodes;
    this.repositoryAccess = repositoryAccess;
    this.context = context;
    this.listener = listener;
  }

  public boolean isLockUnsupported() {
    return lockUnsupported;
  }

  public void refreshRemote(ScanItem startPath,
                            ClientFactory clientFactory,
                            CancelFlag2 cancelFlag,
                            StatusListener2 listener,
                            boolean supportsMass,
                            boolean refreshExternalDefinitions,
                            MessageHandler messageHandler) throws SVNException {
    // Maps each ScanItem to its base revision, null meaning none is known.
    Map targets = collectTargets(nodes, startPath, supportsMass);

    final CancellableEventHandler2 eventHandler = new CancellableEventHandler2(ClockSource.getInstance(), null);
    SVNRemoteStatusScanner scanner = clientFactory.createRemoteStatusScanner(new CancellableEventHandler(eventHandler));

    // listener here is the StatusListener2 parameter; this.listener is the Validatable given to
    // the constructor.
    RemoteStateBuilder builder = new RemoteStateBuilder(nodes, listener, context, this.listener);
    RemoteStatusHandler scannerHandler = new RemoteStatusHandler(repositoryAccess, cancelFlag, builder);

    // HashMap key order is unspecified, so the items are sorted to scan in ScanItemComparator's
    // order.
    List sortedItems = new ArrayList(targets.keySet());
    Collections.sort(sortedItems, new ScanItemComparator());

    messageHandler.logOther(Messages2.getMessage("Remote Refreshing"));
    for (Iterator i = sortedItems.iterator(); i.hasNext();) {
      ScanItem item = (ScanItem) i.next();
      Long revision = (Long) targets.get(item);
      RepoPath path = item.getPath();
      NodeInfo adminAreaRoot = TreeUtil.findNodeInRoot(nodes, path);
      if (adminAreaRoot == null || adminAreaRoot.getEntryInfo() == null) {
        continue;
      }

      NodeKind2 issuesState = adminAreaRoot.getItemStatus();
      if (issuesState == NodeKind2.UNVERSIONED || issuesState == NodeKind2.IGNORED || issuesState == NodeKind2.MISSING) {
        continue;
      }

      // Directory items scan with INFINITY depth, others with IMMEDIATES; collectEntries receives
      // the same recursive flag before the scan.
      boolean recursive = item.isDirectory();
      builder.collectEntries(path, recursive);

      try {
        messageHandler.log("Querying remote state for " + adminAreaRoot.getLocation().getUrlPath());
        if (LOG.isDebugEnabled()) {
          LOG.debug("Querying remote state for " + adminAreaRoot.getLocation().getFile());
        }

        // A null revision becomes -1 for the scanner.
        scanner.doRemoteStatus(new WorkingCopyReportProvider(adminAreaRoot, adminAreaRoot.getRoot(), messageHandler),
                               revision != null ? revision.longValue() : -1L,
                               recursive ? SVNDepth.INFINITY : SVNDepth.IMMEDIATES,
                               true,
                               refreshExternalDefinitions,
                               scannerHandler);
      } catch (SVNException e) {
        // Only an RA_NOT_IMPLEMENTED error whose message contains "lock" is swallowed; the loop
        // then runs processPending and goes on to the next target, while any other SVNException
        // leaves the loop before processPending runs for this item.
        if (e.getErrorMessage().getErrorCode() == SVNErrorCode.RA_NOT_IMPLEMENTED && e.getErrorMessage().getMessage().contains("lock")) {
          // Ignore, and inform caller.
          lockUnsupported = true;
        } else {
          throw e;
        }
      }

      builder.processPending();
    }
  }

  /**
   * Returns an empty map when the start path has no node; otherwise the start item maps to the
   * revision of TreeUtil.findFirstVersioned's result, and only for a directory with supportsMass
   * does each node from collectReachable get its own directory ScanItem and revision.
   */
  private static Map collectTargets(NodeList nodes, ScanItem item, boolean supportsMass) {
    NodeInfo node = TreeUtil.findNodeInRoot(nodes, item.getPath());
    Map targets = new HashMap();
    if (node == null) return targets;

    targets.put(item, revisionOf(TreeUtil.findFirstVersioned(node)));
    if (!supportsMass || !item.isDirectory()) return targets;

    Set reachable = TreeUtil.collectReachable(node.getRoot(), node);
    for (Iterator i = reachable.iterator(); i.hasNext();) {
      NodeInfo subEntry = (NodeInfo) i.next();
      targets.put(new ScanItem(subEntry.getLocation(), true, true, false), revisionOf(subEntry));
    }
    return targets;
  }

  /**
   * Both null and -1 mean no known revision and become null.
   */
  private static Long revisionOf(NodeInfo entryInfo) {
    if (entryInfo == null) {
      return null;
    }
    Long revision = entryInfo.getRevision();
    if (revision == null || revision.longValue() == -1) return null;
    return revision;
  }

}
