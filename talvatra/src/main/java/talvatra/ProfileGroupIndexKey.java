/*
 * Sort key that gives each profile its position in a list copied by SortProfilesByGroupAction
 * before sorting; a profile absent from it gets -1.
 */
package talvatra;

import java.util.List;

class ProfileGroupIndexKey extends LongKeyComparator {
  final List order;
  final SortProfilesByGroupAction sortOwner;

  ProfileGroupIndexKey(SortProfilesByGroupAction owner, List list) {
    super();
    sortOwner = owner;
    order = list;
  }

  protected long indexOf(final RepositoryProfile bean) {
    return order.indexOf(bean);
  }

  @Override
  protected long sortKey(final Object object) {
    return indexOf((RepositoryProfile) object);
  }
}
