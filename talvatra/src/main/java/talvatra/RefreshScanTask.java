/*
 * Runs one scan of a working copy's change set through a LocalTree built from a per-call client
 * factory. If the full scan throws OutOfMemoryError, it logs the error, rescans only the project's
 * root nodes and shows an error dialog. onFinish runs after either scan returns normally. Cleanup
 * always disposes the factory and, when refreshAfter is set, posts a ScanFinishedNotifier to the
 * event thread.
 */
package talvatra;

import java.util.List;

/**
 * Runs one local scan of a working copy. The client factory is created per scan and disposed on
 * every exit path.
 */
final class RefreshScanTask
{
  private static final Logger2 log = LoggerFactory2.forName( "talvatra.refresh.local" );

  final WorkingCopy project;
  private final ChangeSet2 scanTarget;
  private final Runnable onFinish;
  private final ValueSource owner;
  private final boolean recursive;
  private final boolean descend;
  private final boolean checkRemote;
  private final boolean scanExternals;
  private final boolean refreshAfter;
  private final PathProvider filter;
  private final StatusCacheManager statusHandler;

  public RefreshScanTask( WorkingCopy project, ChangeSet2 targets, PathProvider filter, StatusCacheManager statusHandler, boolean descend, boolean checkRemote, boolean scanExternals, String fallbackInfoUrl, Runnable onFinish, ValueSource owner, boolean recursive, boolean refreshAfter )
  {
    // Rejects a null project, target set, fallbackInfoUrl or owner. filter, statusHandler and
    // onFinish are not checked here; scan tests onFinish for null before running it.
    Preconditions.checkNotNull( project );
    Preconditions.checkNotNull( targets );
    Preconditions.checkNotNull( (Object) fallbackInfoUrl );
    Preconditions.checkNotNull( owner );
    this.project = project;
    this.scanTarget = targets;
    this.filter = filter;
    this.statusHandler = statusHandler;
    this.descend = descend;
    this.checkRemote = checkRemote;
    this.scanExternals = scanExternals;
    this.onFinish = onFinish;
    this.owner = owner;
    this.recursive = recursive;
    this.refreshAfter = refreshAfter;
  }

  public boolean getDescend()
  {
    return descend;
  }

  public ChangeSet2 getScanTarget()
  {
    return scanTarget;
  }

  public void scan( ClientProvider clientProvider, MessageHandler svnRoot, CancelFlag2 context, Finishable2 listener )
  {
    ClientFactory clientFactory = clientProvider.getClientFactory();

    try
    {
      // The tree gets the negation of recursive, so recursive true passes false.
      LocalTree tree = LocalTree.create( clientFactory, project, !recursive, listener, statusHandler, owner );
      try
      {
        tree.scanTree( project, scanTarget, filter, svnRoot, context, checkRemote, scanExternals );
      }
      catch ( OutOfMemoryError e )
      {
        log.error( "Scanning only root", e );

        // The fallback target holds only the project's root nodes, added through onItemRemoved. An
        // OutOfMemoryError from this second scan is not caught and goes to the caller after
        // cleanup.
        ChangeSet2 rootScanTarget = new ChangeSet2();

        for ( LocationEntry2 rootNode : project.createRootNodes() )
        {
          rootScanTarget.onItemRemoved( rootNode );
        }

        tree.scanTree( project, rootScanTarget, filter, svnRoot, context, checkRemote, scanExternals );

        String msg = "TalvaTra ran out of memory while scanning the project, so only the root directory has been scanned. " +
          FatalErrorHandler.getMemoryAdvice( "TalvaTra" ) + "\n\n" +
          "Alternatively, before restarting TalvaTra, you may specify to always scan only the root directory in the project settings.";

        // Shown only after the root-only scan has completed.
        Dialogs.showError( "Project", msg, null, owner );
      }

      // Runs only when a scan returned normally, so an exception from either scan skips it.
      if ( onFinish != null )
      {
        onFinish.run();
      }
    }
    finally
    {
      // The factory is disposed before the notifier is posted. The notifier is posted even when a
      // scan threw.
      clientFactory.dispose();
      if ( refreshAfter )
      {
        EdtChecks.runOnEdt( new ScanFinishedNotifier( this ) );
      }
    }
  }
}
