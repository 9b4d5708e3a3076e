package talvatra;

import java.util.List;

/**
 * A tree node for one change set. getChangeSets returns the virtual root directories that hold its
 * entries.
 */
public interface ChangeSetGroup extends VirtualNode {
  List getChangeSets();

  boolean hasEntries();

  /** The change set this node shows, under the name the change-set actions read it by. */
  default ChangeSet getChangeSet() {
    return getSource();
  }
}
