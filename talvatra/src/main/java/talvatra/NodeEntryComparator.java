/*
 * Orders browser nodes by comparing their PathNode entries with the comparator from
 * PathNodeComparators.create. compare casts its raw Object arguments to NodeBase, so the
 * comparator suits lists of nodes only.
 */
package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Compares repository browser nodes by their underlying entry.
 */
final class NodeEntryComparator implements Comparator {

  @NotNull
  private final Comparator entryComparator = PathNodeComparators.create();

  public int compareNodes(@NotNull NodeBase node1, @NotNull NodeBase node2) {
    return entryComparator.compare(node1.getEntry(), node2.getEntry());
  }


  public int compare(Object obj1, Object obj2) {
    return compareNodes((NodeBase)obj1, (NodeBase)obj2);
  }
}
