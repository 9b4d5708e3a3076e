/*
 * Supplies a location's parent URL and the shared layout store.
 */
package talvatra;

public interface LayoutProvider {
  RepositoryLocation getParentUrl(RepositoryLocation location);

  LayoutStore getLayoutStore();
}
