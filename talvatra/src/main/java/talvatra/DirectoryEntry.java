package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A directory of a working copy as the output tree groups a command's results by it: its path
 * below the working copy root, whether a result below it came with a warning and whether it holds
 * a conflict that can be resolved. Entries with the same path stand for the same group.
 */
public final class DirectoryEntry {
  @NotNull
  private final RepositoryLocation path;
  private boolean warnings;
  private boolean actionable;

  /**
   * The top-level directory, the root of a working copy.
   */
  public static DirectoryEntry root() {
    return new DirectoryEntry(Messages.TOP_LEVEL);
  }

  /**
   * The directory an entry is listed under: its parent, or the top level for the root's children
   * and the root itself.
   */
  public static DirectoryEntry of(LocationEntry2 entry) {
    final RepositoryLocation parent = entry.getLocation().getNode().getParent();
    return new DirectoryEntry(parent != null ? parent : Messages.TOP_LEVEL);
  }

  private DirectoryEntry(RepositoryLocation path) {
    this.path = Preconditions.assertNotNull(path);
  }

  public RepositoryLocation getPath() {
    return path;
  }

  public synchronized boolean hasWarnings() {
    return warnings;
  }

  public synchronized void markWarning() {
    warnings = true;
  }

  public synchronized boolean isActionable() {
    return actionable;
  }

  public synchronized void markActionable() {
    actionable = true;
  }

  public boolean equals(Object obj) {
    return obj instanceof DirectoryEntry && path.equals(((DirectoryEntry) obj).path);
  }

  public int hashCode() {
    return path.hashCode();
  }

  public String toString() {
    return path.getPathString();
  }
}
