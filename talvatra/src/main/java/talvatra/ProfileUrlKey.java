/*
 * String sort key for SortAllProfilesAction, first in its chain, using the URL string of the
 * profile's location.
 */
package talvatra;

class ProfileUrlKey extends StringKeyComparator {
  final SortAllProfilesAction sortOwner;

  ProfileUrlKey(SortAllProfilesAction owner) {
    super();
    sortOwner = owner;
  }

  protected String keyOf(final RepositoryProfile bean) {
    return bean.getLocation().getUrlString();
  }

  @Override
  protected String keyOf(final Object object) {
    return keyOf((RepositoryProfile) object);
  }
}
