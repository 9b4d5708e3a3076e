/*
 * Menu action that flips the refresh-only-from-cache flag, reading it through the debug-gated
 * getter.
 */
package talvatra;

final class RefreshOnlyFromCacheAction extends Action2 {
  final DebugSettings settings;

  RefreshOnlyFromCacheAction(DebugSettings settings) {
    this.settings = settings;
  }

  @Override
  public void perform() {
    settings.setRefreshOnlyFromCache(!settings.isRefreshOnlyFromCache());
  }

}
