/*
 * Sorts all rows by location URL string, then port, then path, then each profile's position before
 * the sort.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SortAllProfilesAction extends SortProfilesAction {
  final ProfilesPanel panel;

  SortAllProfilesAction(ProfilesPanel owner, String text, TableSelection rowSelection) {
    super(owner, text, rowSelection);
    panel = owner;
  }

  @Override
  protected Comparator createComparator() {
    // Copied before sorting, because indices read from the live list would shift while it is being
    // reordered.
    final List oldOrder = new ArrayList(panel.profileModel.getSelection());
    return new ChainedComparator(new ProfileUrlKey(this), new ProfilePriorityKey(this), new ProfileNameKey(this), new ProfileIndexKey(this, oldOrder));
  }
}
