/*
 * Runs an svn switch on a working-copy path. It records the path's URL before switching, calls
 * SVNUpdateClient.doSwitch with the chosen peg and operative revisions, depth and flags, and
 * reports the revision reached. When externals is set, the static updateLocation then moves the
 * tag-branch layout root along with the switch. The scan listener is told about the path last.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

public final class SwitchOperation implements CommandTask {

  private final boolean ignoreAncestry;
  private final boolean force;
  private final TagBranchLayout layout;

  private final RepoPath workingCopy;
  private final Project3 externals;
  private final RevisionLocation target;
  private final Long revision;
  private final SvnDepth2 depth;

  // Moves the layout root along with the switch when it is not above both locations.
  public static void updateLocation(final RepositoryLocation prevLocation, final RepositoryLocation newLocation, final TagBranchLayout layout) {
    final TagBranchLayout currentLayout = layout;
    if (currentLayout == null) {
      return;
    }

    final RepositoryLocation root = currentLayout.getRoot();
    // There is nothing to move when the layout has no root or the root already lies above both
    // locations.
    if (root == null || (root.isAncestorOf(prevLocation) && root.isAncestorOf(newLocation))) {
      return;
    }

    final RepositoryLocation newLayoutRoot;

    // The root lies below the old location, so the new root is resolved under newLocation from
    // root.relativize(prevLocation).
    if (prevLocation.isAncestorOf(root)) {
      newLayoutRoot = newLocation.resolve(root.relativize(prevLocation));
    } else if (root.isAncestorOf(prevLocation)) {
      newLayoutRoot = findNewLayoutRoot(prevLocation, root, newLocation);
    } else {
      // A root unrelated to the old location stays as it is.
      return;
    }

    if (newLayoutRoot != null) {
      currentLayout.setRoot(newLayoutRoot);
    }
  }

  /**
   * Climbs from both locations one level at a time until the old side reaches the old root; the
   * new side's ancestor at that depth becomes the new root. For example, with root R, old location
   * R/trunk/x and new location S/tags/y, two steps reach R and S, so S becomes the root. Returns
   * null when the new location runs out of parents first, and the caller then keeps the old root.
   */
  private static RepositoryLocation findNewLayoutRoot(final RepositoryLocation prevLocation, final RepositoryLocation prevLayoutRoot, final RepositoryLocation newLocation) {
    RepositoryLocation currentPrev = prevLocation;
    RepositoryLocation currentNew = newLocation;

    Debug.check();
    while (!currentPrev.equals(prevLayoutRoot)) {
      if (currentNew == null) {
        return null;
      }
      currentPrev = currentPrev.getParent();
      currentNew = currentNew.getParent();
    }
    return currentNew;
  }

  public SwitchOperation(final RepoPath workingCopy,
                         final RevisionLocation target,
                         final Long revision,
                         final SvnDepth2 depth,
                         final boolean ignoreAncestry,
                         final boolean force,
                         final Project3 externals,
                         final TagBranchLayout layout) {
    Checks.require(target);
    this.workingCopy = workingCopy;
    this.externals = externals;
    this.target = target;
    this.revision = revision;
    this.ignoreAncestry = ignoreAncestry;
    this.depth = depth;
    this.force = force;
    this.layout = layout;
  }

  public void run(final ClientFactory factory,
                  final WorkingCopyListener listener,
                  final ScanListener2 scanListener,
                  final ExecutionSettings settings,
                  final CancelFlag2 cancelFlag) throws SVNException {
    log.debug("Switch " + workingCopy + " to " + target + " at " + revision + "(depth=" + depth + ";force=" + force + ")");

    final File file = workingCopy.getFile();
    // Read at WORKING before the switch, since afterwards the path reports its new URL.
    final SVNInfo beforeSwitch = factory.createWCClient(listener.createEventHandler(settings, cancelFlag)).doInfo(file, SVNRevision.WORKING);

    final SVNUpdateClient updateClient = factory.createUpdateClient(listener.createEventHandler(settings, cancelFlag));
    final SVNDepth svnDepth = depth.toSvnDepth();

    // Unless ignoreAncestry is set, an INFINITY depth becomes UNKNOWN, which leaves the working
    // copy's existing depths in charge. For example, ignoreAncestry false with INFINITY gives
    // UNKNOWN, while FILES, or any depth with ignoreAncestry true, passes through unchanged.
    final SVNDepth adjustedDepth = ignoreAncestry || svnDepth != SVNDepth.INFINITY ? svnDepth : SVNDepth.UNKNOWN;

    // force and ignoreAncestry fill doSwitch's allow-unversioned-obstructions and sticky-depth
    // parameters; the returned value is the revision the path now has.
    final long switchedRevision = updateClient.doSwitch(file, target.getLocation().toSvnUrl(), RevisionSpec.toSvnRevision(target.getRevision()), RevisionSpec.toSvnRevision(revision), adjustedDepth, force, ignoreAncestry);

    listener.onMessage(workingCopy.getDisplayName() + " at revision " + switchedRevision);

    if (externals != null) {
      // Pairs the URL from before the switch with the target location after it.
      updateLocation(RepositoryLocation.of(beforeSwitch.getURL()), target.getLocation(), layout);
    }

    scanListener.onPathUpdated(workingCopy, null);
  }
}
