package talvatra;

import java.util.List;

/**
 * A path in a working copy: its root and the path below it. The behaviour is in PatchTarget,
 * which stands for the same value; this class adds the factories its callers name.
 */
public final class RepoPath extends PatchTarget {

  public RepoPath(RepositoryPath path, PathUtils root) {
    super(path, root);
  }

  /** The same file as the root of a tree of its own, so scans can start there. */
  public static RepoPath of(PatchTarget path) {
    return new RepoPath(RepositoryPath.ROOT, new PathUtils(path.getFile(), null));
  }

  public static RepoPath of(PatchTarget parent, RepositoryPath relative) {
    return parent.resolve(relative);
  }

  public static RepoPath resolve(PatchTarget parent, String name) {
    return parent.resolve(RepositoryPath.of(name));
  }

  public static RepoPath child(PatchTarget parent, String name) {
    return resolve(parent, name);
  }

  public static RepoPath childOf(PatchTarget parent, String name) {
    return resolve(parent, name);
  }

  public static RepoPath childOf(PatchTarget parent, RepositoryPath relative) {
    return parent.resolve(relative);
  }

  public static RepoPath join(PatchTarget parent, RepositoryPath relative) {
    return parent.resolve(relative);
  }

  /** The root of the path's working copy. */
  public static RepoPath getRoot(PatchTarget path) {
    return path.getRootPath(true);
  }

  /** Paths are immutable, so a copy is an equal path. */
  public static RepoPath copyOf(PatchTarget path) {
    return path.resolve(RepositoryPath.ROOT);
  }

  public static RepoPath copy(PatchTarget path) {
    return copyOf(path);
  }

  /** The directories a scan passes on its way to the path: its parents up to its root, nearest first. */
  public static List<RepoPath> expand(PatchTarget path) {
    return path.ancestors();
  }

  public static List ancestorsOf(PatchTarget path) {
    return path.ancestors();
  }

  public static List parentsOf(PatchTarget path) {
    return path.ancestors();
  }

  public static RepositoryLocation relativeTo(PatchTarget path, PatchTarget base) {
    return relativePath(path, base);
  }

  /**
   * Whether a status scan of the path follows it when it is a symbolic link (the scanner's
   * reportAll): only for a working copy root, which the user may have opened through a link;
   * links inside a working copy are versioned as files.
   */
  public static boolean isRemote(PatchTarget path) {
    return path.isRoot();
  }

  public static boolean toRevision(PatchTarget path) {
    return isRemote(path);
  }

  /** The deeper of the two when one holds the other, else null. */
  public static RepoPath intersect(PatchTarget a, PatchTarget b) {
    if (a.contains(b, true)) {
      return copyOf(b);
    }
    return b.contains(a, true) ? copyOf(a) : null;
  }
}
