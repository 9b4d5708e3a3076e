package talvatra;

import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;

/**
 * Pairs a path with the SVNEntry read for it. Both references are final.
 */
public final class PathEntry {
  private final RepoPath path;
  private final SVNEntry entry;

  public PathEntry(RepoPath path, SVNEntry entry) {
    this.path = path;
    this.entry = entry;
  }

  public RepoPath getPath() {
    return this.path;
  }

  /** The path under the name the working-copy report reads it by. */
  public RepoPath getLocation() {
    return getPath();
  }

  public SVNEntry getEntry() {
    return this.entry;
  }
}
