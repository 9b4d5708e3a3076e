/*
 * Shows one change set as a virtual directory on a single root node, named by the change set's
 * summary.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

final class ChangeSetNode extends VirtualDirectory implements ChangeSetGroup {
  private final ChangeSet changeSet;

  public ChangeSetNode(ChangeSet source, RootNode root) {
    // No parent is passed; getSource is overridden here, so the base class never asks a parent for
    // the change set.
    super(root, null);
    Preconditions.checkNotNull(source);
    changeSet = source;
  }

  @Override
  public String toString() {
    return "changeSet: " + changeSet.getSummary();
  }

  @Override
  public String getName() {
    return changeSet.getSummary();
  }

  @Override
  public ChangeSet getSource() {
    return changeSet;
  }

  public List getChangeSets() {
    // The node lists itself as its only top directory, and tree building walks it as such.
    return Collections.singletonList(this);
  }

  public boolean hasEntries() {
    return getIncludedEntry() != null;
  }
}
