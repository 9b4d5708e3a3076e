package talvatra;

import java.util.Set;

/**
 * Expects DirectoryIndex objects in key order, each parent before its descendants, and keeps the
 * current ancestor chain on a stack. Each enqueue first pops every entry that does not strictly
 * contain the new path, handing it to the store with the children linked to it and then notifying
 * those children. The new index is pushed only onto an empty stack or onto its direct parent by
 * case key. flush must follow the last enqueue so that the remaining entries get stored.
 */
final class StateQueue implements NodeVisitor {
  private final ObjectStack queue;
  private final StateStore store;
  private final StateNotifier notifier;
  private final MultiValueMap parents;

  public StateQueue(final StateStore store, final StateNotifier notifier) {
    this.store = store;
    this.notifier = notifier;
    this.queue = new ObjectStack();
    this.parents = new MultiValueMap();
  }

  public void enqueue(final DirectoryIndex index) {
    final AbsolutePath path = index.getPath();
    flushUntil(path);

    final DirectoryIndex parent = takeMatching(path);
    // A non-root index whose direct parent is not on top is skipped: it is neither stored nor
    // linked.
    if (parent == null && !queue.isEmpty()) {
      return;
    }

    if (parent != null) {
      parents.addValue(parent, index);
    }
    queue.push(index);
  }

  public void flush() {
    flushUntil(null);
  }

  private void flushUntil(final AbsolutePath path) {
    while (!queue.isEmpty() && (path == null || !((DirectoryIndex)queue.peek()).getPath().contains(path, false))) {
      final DirectoryIndex index = (DirectoryIndex) queue.pop();
      final Set children = parents.getValues(index);
      store.store(index, children);
      parents.removeKey(index);
      // The children were popped and stored earlier, so each one is notified only after its parent
      // has been stored as well.
      for (final DirectoryIndex child : (Set<DirectoryIndex>) children) {
        notifier.notifyChanged(child);
      }
    }
  }

  private DirectoryIndex takeMatching(final AbsolutePath path) {
    final DirectoryIndex result;
    if (queue.isEmpty()) {
      result = null;
    } else {
      final DirectoryIndex top = (DirectoryIndex) queue.peek();
      result = CompareUtils.equalsNullSafe(path.getParent().getCaseKey(), top.getPath().getCaseKey()) ? top : null;
    }
    return result;
  }
}
