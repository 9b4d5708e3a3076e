/*
 * Sort key for SortAllProfilesAction that gives each profile its index in the pre-sort copy; a
 * missing profile gets -1, and equal duplicates share the first index.
 */
package talvatra;

import java.util.List;

class ProfileIndexKey extends LongKeyComparator {
  final List order;
  final SortAllProfilesAction sortOwner;

  ProfileIndexKey(SortAllProfilesAction owner, List list) {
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
