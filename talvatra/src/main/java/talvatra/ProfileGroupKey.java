/*
 * String sort key for SortProfilesByGroupAction that orders profiles by the value getName returns.
 */
package talvatra;

class ProfileGroupKey extends StringKeyComparator {
  final SortProfilesByGroupAction sortOwner;

  ProfileGroupKey(SortProfilesByGroupAction owner) {
    super();
    sortOwner = owner;
  }

  protected String keyOf(final RepositoryProfile bean) {
    return bean.getName();
  }

  @Override
  protected String keyOf(final Object object) {
    return keyOf((RepositoryProfile) object);
  }
}
