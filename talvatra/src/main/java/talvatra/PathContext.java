package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Turns the files a status scan reports into working-copy entries (LocationEntry2) of one working
 * copy root: each file becomes the RepoPath of its path below that root.
 */
public final class PathContext implements StatusEntryFactory {

  private final PathUtils root;

  private PathContext(PathUtils root) {
    this.root = Preconditions.checkNotNull(root);
  }

  /** The context of the root directory, shown under name (the directory's name when null). */
  public static PathContext create(File root, String name) {
    return new PathContext(new PathUtils(root, name));
  }

  /** The context of the working copy root that path belongs to. */
  public static PathContext of(PatchTarget path) {
    return new PathContext(path.getContext());
  }

  public static PathContext entryFactory(PathUtils root) {
    return new PathContext(root);
  }

  /** The root directory's path. */
  public String getPath() {
    return root.getFile().getPath();
  }

  /** The entry of a file at or below the root; fails for a file outside it. */
  public LocationEntry2 create(File file, SVNNodeKind svnNodeKind) {
    RepositoryLocation relative = FileUtils.relativePath(root.getFile(), file);
    if (relative == null) {
      throw new IllegalArgumentException(file + " is not below " + root);
    }
    // A kind that is neither file nor directory (null, unknown, none, as events on a merge target
    // give) is read from the disk.
    boolean directory = svnNodeKind == SVNNodeKind.DIR || svnNodeKind != SVNNodeKind.FILE && file.isDirectory();
    return new LocationEntry2(new RepoPath(relative, root), directory);
  }

  /** Like create. */
  public LocationEntry2 createAlternate(File file, SVNNodeKind svnNodeKind) {
    return create(file, svnNodeKind);
  }
}
