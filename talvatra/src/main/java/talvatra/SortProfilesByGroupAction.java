/*
 * Sorts all rows by the value getName returns, then by each profile's position in a copy of the
 * rows taken before the sort.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SortProfilesByGroupAction extends SortProfilesAction {
  final ProfilesPanel panel;

  SortProfilesByGroupAction(ProfilesPanel owner, String text, TableSelection rowSelection) {
    super(owner, text, rowSelection);
    panel = owner;
  }

  @Override
  protected Comparator createComparator() {
    // The copy keeps each index fixed while the live list is reordered.
    final List oldOrder = new ArrayList(panel.profileModel.getSelection());
    return new ChainedComparator(new ProfileGroupKey(this), new ProfileGroupIndexKey(this, oldOrder));
  }
}
