/*
 * Delivers a location to the finder's callback when run; the finder hands it to
 * EdtChecks.runOnEdt.
 */
package talvatra;

class UrlFoundNotifier implements Runnable {
  final RepositoryLocation url;
  final RepositoryRootFinder finder;

  UrlFoundNotifier(RepositoryRootFinder finder, RepositoryLocation url) {
    this.finder = finder;
    this.url = url;
  }

  public void run() {
    finder.callback.onUrlFound(url);
  }
}
