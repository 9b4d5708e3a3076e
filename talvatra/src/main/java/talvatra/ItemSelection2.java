package talvatra;

import java.util.HashSet;
import java.util.Set;

/**
 * What one page of the commit dialog works on: the commit packets (CommitContext) still to commit,
 * null when a page dropped them all, and whether locks are kept. Each page starts from a copy of
 * the selection the page before it left.
 */
public final class ItemSelection2 {
  private Set<CommitContext> items;
  private boolean forced;

  /** Copies the packets (as a new set) and the flag of from into to. */
  public static void copyTo(ItemSelection2 from, ItemSelection2 to) {
    to.items = from.items != null ? new HashSet<CommitContext>(from.items) : null;
    to.forced = from.forced;
  }

  public Set<CommitContext> getItems() {
    return items;
  }

  public void setItems(Set items) {
    this.items = items;
  }

  /** Whether the locks of the committed files are kept. */
  public boolean isForced() {
    return forced;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }
}
