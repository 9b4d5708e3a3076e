/*
 * Tells the owner project's watcher that its change set changed, passing a new StatusFilter.
 */
package talvatra;

class ScanFinishedNotifier implements Runnable
{
  final RefreshScanTask owner;

  ScanFinishedNotifier( RefreshScanTask owner )
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.project.getWatcher().notifyChanged( owner.project.getChangeSet(), new StatusFilter() );
  }
}
