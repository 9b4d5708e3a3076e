package talvatra;

import java.util.List;

/**
 * A tree node for one change set. getChangeSets returns the virtual root directories that hold its
 * entries.
 */
public interface ChangeSetGroup extends VirtualNode {
  List getChangeSets();

  boolean hasEntries();
}
