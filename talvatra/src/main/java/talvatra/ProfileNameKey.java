/*
 * String sort key for SortAllProfilesAction that orders profiles by getPath; it is the third key
 * in that chain.
 */
package talvatra;

class ProfileNameKey extends StringKeyComparator {
  final SortAllProfilesAction sortOwner;

  ProfileNameKey(SortAllProfilesAction owner) {
    super();
    sortOwner = owner;
  }

  protected String keyOf(final RepositoryProfile bean) {
    return bean.getPath();
  }

  @Override
  protected String keyOf(final Object object) {
    return keyOf((RepositoryProfile) object);
  }
}
