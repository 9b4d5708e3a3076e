/*
 * Keeps at most one commit action per repository location, keyed by the action's node location.
 * Putting a second action for the same location replaces the first.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class CommitItemSet implements Iterable<ChangeAction>
{
  private final Map entries = new HashMap();

  public CommitItemSet()
  {
  }

  public CommitItemSet(CommitItemSet items)
  {
    for (Iterator it = items.entries.values().iterator(); it.hasNext();) {
      this.put((ChangeAction) it.next());
    }
  }

  /**
   * Every element must be a ChangeAction. When two elements share a location, the one iterated
   * last wins.
   */
  public CommitItemSet(Collection items)
  {
    for (Iterator it = items.iterator(); it.hasNext();) {
      this.put((ChangeAction) it.next());
    }
  }

  public Iterator iterator()
  {
    // iterates over a snapshot, so the set may be changed while iterating
    return Collections.unmodifiableCollection(new HashSet(this.entries.values())).iterator();
  }

  public boolean isEmpty()
  {
    return this.entries.isEmpty();
  }

  public int size()
  {
    return this.entries.size();
  }

  public void put(ChangeAction action)
  {
    this.entries.put(action.getNode().getLocation(), action);
  }

  public void addAll(CommitItemSet other)
  {
    for (Iterator it = other.entries.values().iterator(); it.hasNext();) {
      this.put((ChangeAction) it.next());
    }
  }

  /**
   * Removes the entry only when the stored action is this very instance (reference comparison). If
   * another action is stored at that location, it is left in place and false is returned.
   */
  public boolean removeIfSame(ChangeAction action)
  {
    RepoPath path = action.getNode().getLocation();

    if (this.entries.get(path) != action) {
      return false;
    }

    this.removeKey(path);

    return true;
  }

  public void removeKey(RepoPath path)
  {
    this.entries.remove(path);
  }

  public void clear()
  {
    this.entries.clear();
  }

}
