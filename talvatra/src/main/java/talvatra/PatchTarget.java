package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A path in a working copy: the root it belongs to and the path below that root ("/" for the root
 * itself). RepoPath is the same value under the name most callers use; the operations here return
 * RepoPaths.
 */
public class PatchTarget {

  private final RepositoryLocation path;
  private final PathUtils root;

  public PatchTarget(RepositoryPath path, PathUtils root) {
    this.path = Preconditions.checkNotNull(path).getPath();
    this.root = Preconditions.checkNotNull(root);
  }

  /** The path of target below base, or null when it does not lie at or below base. */
  public static RepositoryLocation relativePath(PatchTarget target, PatchTarget base) {
    if (target == null || base == null || !base.contains(target, true)) {
      return null;
    }
    RepositoryLocation relative = RepositoryPath.ROOT;
    for (File file = target.getFile(); !file.equals(base.getFile()); file = file.getParentFile()) {
      relative = RepositoryPath.ROOT.child(file.getName()).resolve(relative);
    }
    return relative;
  }

  public File getFile() {
    return path.isRoot() ? root.getFile() : new File(root.getFile(), path.getRelativePath());
  }

  public File toFile() {
    return getFile();
  }

  public File getLocalFile() {
    return getFile();
  }

  public File getLocation() {
    return getFile();
  }

  /** The path below the root. */
  public RepositoryLocation getRepositoryPath() {
    return path;
  }

  public RepositoryLocation getNode() {
    return path;
  }

  /** The path below the root, as the output panel's Copy Relative Path gives it. */
  public RepositoryLocation getRepositoryUrl() {
    return path;
  }

  /** The file, as the working-copy commands sort and hand their targets on. */
  public File toKey() {
    return getFile();
  }

  public RepositoryLocation toNode() {
    return path;
  }

  public PathUtils getContext() {
    return root;
  }

  /** "/a/b" below the root, "/" for the root. */
  public String getPathString() {
    return path.getPathString();
  }

  public String getPath() {
    return getPathString();
  }

  public String getUrlPath() {
    return getPathString();
  }

  /** "a/b" below the root, "" for the root. */
  public String getRelativePath() {
    return path.getRelativePath();
  }

  /** The last segment, or the root's name for the root. */
  public String getName() {
    return path.isRoot() ? root.getName() : path.getName();
  }

  public String getShortName() {
    return getName();
  }

  public String getUrlString() {
    return getName();
  }

  public String getDisplayName() {
    return getFile().getPath();
  }

  public String getDisplayPath() {
    return getDisplayName();
  }

  public boolean isRoot() {
    return path.isRoot();
  }

  /** No path below the root: the working copy root itself. */
  public boolean isEmpty() {
    return isRoot();
  }

  /** The name the commit collectors ask by: a working copy root is never an empty directory to remove. */
  public boolean isRecursive() {
    return isRoot();
  }

  public boolean isDirectory() {
    return getFile().isDirectory();
  }

  /** True when nothing exists locally, as for an entry known only from the repository. */
  public boolean isRepositoryOnly() {
    return !getFile().exists();
  }

  public boolean isValid() {
    return getFile().exists();
  }

  /**
   * The parent; for the root, null, unless aboveRoot is set: then the root's parent directory
   * becomes the root of the result.
   */
  public RepoPath getParent(boolean aboveRoot) {
    if (!path.isRoot()) {
      return new RepoPath(path.getParent(), root);
    }
    File parent = root.getFile().getParentFile();
    return aboveRoot && parent != null ? new RepoPath(RepositoryPath.ROOT, new PathUtils(parent, null)) : null;
  }

  public RepoPath findParentNode(boolean aboveRoot) {
    return getParent(aboveRoot);
  }

  public RepoPath getRootPath(boolean unused) {
    return new RepoPath(RepositoryPath.ROOT, root);
  }

  public RepoPath resolve(RepositoryPath relative) {
    return new RepoPath(path.resolve(relative), root);
  }

  /** True if other is this path (when orSelf is set) or lies below it, compared by files. */
  public boolean contains(PatchTarget other, boolean orSelf) {
    if (other == null) {
      return false;
    }
    File mine = getFile().getAbsoluteFile();
    File file = other.getFile().getAbsoluteFile();
    if (!orSelf) {
      file = file.getParentFile();
    }
    for (; file != null; file = file.getParentFile()) {
      if (file.equals(mine)) {
        return true;
      }
    }
    return false;
  }

  public boolean covers(PatchTarget other, boolean orSelf) {
    return contains(other, orSelf);
  }

  /** The parents of this path up to its root, nearest first. */
  public List ancestors() {
    List result = new ArrayList();
    for (RepoPath parent = getParent(false); parent != null; parent = parent.getParent(false)) {
      result.add(parent);
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PatchTarget)) {
      return false;
    }
    PatchTarget other = (PatchTarget) o;
    return path.equals(other.path) && root.equals(other.root);
  }

  @Override
  public int hashCode() {
    return path.hashCode() * 31 + root.hashCode();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
