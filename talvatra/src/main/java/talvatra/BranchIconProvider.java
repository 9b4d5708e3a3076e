/*
 * Supplies status icons for branch records from their branch location, and the NodeChange overload
 * casts its argument, so only BranchRecord instances are accepted.
 */
package talvatra;

import javax.swing.Icon;

final class BranchIconProvider
    implements StatusIconProvider {

  public Icon getStatusIcon(BranchRecord branchrecord) {
    return ActionIcons2.getActionIcon(branchrecord
                                            .getBranchLocation());
  }

  public Icon getStatusIcon(NodeChange nodechange) {
    return getStatusIcon((BranchRecord) nodechange);
  }
}
