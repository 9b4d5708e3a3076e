package talvatra;

import java.util.HashSet;
import java.util.Set;

/**
 * One snapshot of the status cache database: the lookups a command makes between opening it and
 * finish(). A read-only snapshot must not have reported changed indexes when it finishes.
 */
public final class StateNotifier {
  private final StatusCache2 store;
  private final Set changed = new HashSet();
  private boolean finished;

  public StateNotifier(StatusCache2 store) {
    this.store = Preconditions.checkNotNull(store);
  }

  /**
   * The index of the directory itself, or null when it has none.
   */
  public DirectoryIndex findExact(AbsolutePath path) {
    Preconditions.checkState(!finished);
    return store.getStates(path, false, this);
  }

  public DirectoryIndex findNode(AbsolutePath path) {
    return findExact(path);
  }

  /**
   * The index of the directory that holds the path as an entry, or null for a root or a parent
   * without index.
   */
  public DirectoryIndex find(AbsolutePath path) {
    AbsolutePath parent = path.getParent();
    return parent != null ? findExact(parent) : null;
  }

  public DirectoryIndex getNode(AbsolutePath path) {
    return find(path);
  }

  /**
   * Hands every stored index whose case-key path starts with the prefix to the visitor.
   */
  public void browse(String prefix, NodeVisitor visitor) {
    Preconditions.checkState(!finished);
    store.browseStates(prefix, visitor, this);
  }

  public synchronized void notifyChanged(DirectoryIndex index) {
    Preconditions.checkState(!finished);
    changed.add(index);
  }

  synchronized boolean isFinished() {
    return finished;
  }

  /**
   * Ends the snapshot. After changes a large memory cache is written out.
   */
  public void finish(boolean readOnly) {
    boolean wrote;
    synchronized (this) {
      Preconditions.checkState(!finished);
      finished = true;
      Preconditions.checkState(!readOnly || changed.isEmpty());
      wrote = !changed.isEmpty();
    }
    if (wrote) store.storeIfLarge();
  }

  public void release(boolean readOnly) {
    finish(readOnly);
  }
}
