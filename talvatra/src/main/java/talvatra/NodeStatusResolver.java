package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Status look-up for callers that handle the SVNException a status scan may throw.
 */
public final class NodeStatusResolver {
  private NodeStatusResolver() {
  }

  /**
   * Returns null when the lookup has no status for the target.
   *
   * @throws SVNException if the working copy cannot be scanned
   */
  public static NodeKind2 fetchStatus(PatchTarget target, StatusLookup lookup) throws SVNException {
    return StatusUtils.fetchStatus(target, lookup);
  }
}
