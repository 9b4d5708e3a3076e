/*
 * Numeric sort key for SortAllProfilesAction taken from the profile's port; port 8080 gives 8080,
 * and a profile without a port gets Long.MAX_VALUE.
 */
package talvatra;

class ProfilePriorityKey extends LongKeyComparator {
  final SortAllProfilesAction sortOwner;

  ProfilePriorityKey(SortAllProfilesAction owner) {
    super();
    sortOwner = owner;
  }

  protected long priorityOf(final RepositoryProfile bean) {
    final Integer port = bean.getPort();
    return port != null ? port.intValue() : Long.MAX_VALUE;
  }

  @Override
  protected long sortKey(final Object object) {
    return priorityOf((RepositoryProfile) object);
  }
}
