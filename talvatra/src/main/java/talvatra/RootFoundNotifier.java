/*
 * A Runnable that passes a fixed location to a callback; find hands it to EdtChecks.runOnEdt.
 */
package talvatra;

final class RootFoundNotifier implements Runnable {
  final UrlCallback callback;
  final RepositoryLocation url;

  RootFoundNotifier(UrlCallback callback, RepositoryLocation url) {
    this.callback = callback;
    this.url = url;
  }

  public void run() {
    callback.onUrlFound(url);
  }
}
