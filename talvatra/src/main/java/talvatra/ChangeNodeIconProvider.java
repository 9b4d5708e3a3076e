/*
 * Picks the status icon for a node in a model column from the change type held in its ChangeNode2
 * user data.
 */
package talvatra;

import javax.swing.Icon;

final class ChangeNodeIconProvider extends ModelColumn<WorkingNode> {
  public ChangeNodeIconProvider() {
    super(new ColumnModel());
  }

  @Override
  protected Icon iconFor(WorkingNode node) {
    // The cast fails for nodes whose user data is not a ChangeNode2.
    ChangeType modification = ((ChangeNode2) node.getUserData()).getModification();

    if (modification == ChangeType.ADDED) {
      return StatusIcon.ADDED.getNormalIcon();
    } else if (modification == ChangeType.REMOVED) {
      return StatusIcon.REMOVED.getNormalIcon();
    } else if (modification == ChangeType.MODIFIED) {
      return StatusIcon.MODIFIED.getNormalIcon();
    } else if (modification == ChangeType.MODIFIED_MARKED) {
      return StatusIcon.MODIFIED_MARKED.getNormalIcon();
    } else if (modification == ChangeType.UNCHANGED_MARKED) {
      return StatusIcon.UNCHANGED_MARKED.getNormalIcon();
    }
    // UNCHANGED, any unmatched type and a null type all fall back to the unchanged icon.
    return StatusIcon.UNCHANGED.getNormalIcon();
  }
}
