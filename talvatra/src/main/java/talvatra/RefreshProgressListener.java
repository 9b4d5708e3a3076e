/*
 * Progress callback for a full cache fetch. Each progress report first checks the cancel flag and
 * throws SVNCancelException if it is set; otherwise it tells the listener the revision reached for
 * the owning task's entries, flagged as updating.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

class RefreshProgressListener
    implements CacheListener
{
  public void onProgress(long revision, double progress, ProgressInfo progressInfo) throws SVNCancelException
  {
    if(cancellation.isCancelled())
      throw new SVNCancelException();
    listener.onRevisionUpdated(owner.entries, new Long(revision), true);
  }

  public void checkCancelled() throws SVNCancelException
  {
    if(cancellation.isCancelled())
      throw new SVNCancelException();
    else
      return;
  }

  RefreshProgressListener(CacheRefreshTask2 task, CancelFlag2 flag, RefreshStateListener listener)
  {
    this.owner = task;
    cancellation = flag;
    this.listener = listener;
  }

  final CancelFlag2 cancellation;

  final RefreshStateListener listener;

  final CacheRefreshTask2 owner;
}
