/*
 * Receives a repository location once a lookup has found it.
 */
package talvatra;

public interface UrlCallback {
  void onUrlFound(RepositoryLocation url);
}
