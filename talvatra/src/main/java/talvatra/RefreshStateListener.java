/*
 * Receives progress, start and completion events for lists of entries, and reports whether
 * cancellation was requested.
 */
package talvatra;

import java.util.List;

interface RefreshStateListener
{

  public abstract void onRevisionUpdated(List list, Long revision, boolean flag);

  public abstract void onRefreshFailed(List list, Throwable throwable);

  public abstract void onRefreshing(List list);

  public abstract boolean isCancelled();
}
