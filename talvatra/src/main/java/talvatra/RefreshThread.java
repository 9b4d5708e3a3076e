package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * Reloads the status of the project window's working copy: each request (a set of paths to
 * rescan, locally or against the repository) is queued as a background task of the window and
 * run in order. Listeners hear when the first request starts and when the last one is done.
 */
public final class RefreshThread implements StateListener {
  private final ProjectWindow window;
  private final List listeners = new ArrayList();
  private int pending;

  public RefreshThread(ProjectWindow window) {
    this.window = Preconditions.checkNotNull(window);
  }

  public void addListener(RefreshListener6 listener) {
    Preconditions.checkNotNull(listener);
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public ProjectView getWorkspace() {
    return window;
  }

  public RefreshSettings getSettings() {
    return window.getApplication().getState().getActionSettings().getRefresh();
  }

  public synchronized boolean isRunning() {
    return pending > 0;
  }

  /**
   * Rescans the directories scanned so far, the unscanned ones stay so (LocalTree's scanner narrows
   * the roots to them while fetch-all is off).
   */
  public void reloadRecursive() {
    reload(false);
  }

  /**
   * Rescans every root of the working copy with all it holds.
   */
  public void reloadAll() {
    reload(true);
  }

  private void reload(boolean fetchAll) {
    final WorkingCopy workingCopy = window.getContext().getWorkingCopy();
    if (workingCopy == null) {
      return;
    }
    final ChangeSet2 changeSet = new ChangeSet2();
    for (Iterator iterator = workingCopy.createRootNodes().iterator(); iterator.hasNext();) {
      changeSet.onPathUpdated(((LocationEntry2) iterator.next()).getLocation(), Boolean.TRUE);
    }
    submit(new RefreshTask(changeSet, null, false, fetchAll));
  }

  /**
   * Rescans one directory: with its whole subtree when recursive, else its direct entries.
   */
  public void reloadNode(NodeInfo node, boolean recursive) {
    final ChangeSet2 changeSet = new ChangeSet2();
    if (recursive) {
      changeSet.onPathUpdated(node.getLocation(), Boolean.TRUE);
    } else {
      changeSet.onPathChanged(node.getLocation());
    }
    scan(changeSet, null);
  }

  /**
   * The first scan of a newly opened project; done runs once it has finished.
   */
  public void loadProject(ChangeSet2 changeSet, ScanCompletionTask done) {
    scan(changeSet, done);
  }

  public void itemSelected(ChangeSet2 currentSelection) {
    scan(currentSelection, null);
  }

  public void itemChanged(ChangeSet2 changeSet, ExecutionSettings executionSettings) {
    scan(changeSet, null);
  }

  public void itemsAdded(List found) {
    scan(toChangeSet(found), null);
  }

  public void itemsRemoved(List removed) {
    scan(toChangeSet(removed), null);
  }

  /**
   * Asks the repository for the state of the given paths.
   */
  public void refreshRemote(final ChangeSet2 changeSet) {
    submit(new RefreshTask(changeSet, null, true, true));
  }

  private static ChangeSet2 toChangeSet(List paths) {
    final ChangeSet2 changeSet = new ChangeSet2();
    for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
      changeSet.onPathChanged((RepoPath) iterator.next());
    }
    return changeSet;
  }

  private void scan(ChangeSet2 changeSet, Runnable done) {
    if (changeSet.isEmpty() && done == null) {
      return;
    }
    submit(new RefreshTask(changeSet, done, false, true));
  }

  private void submit(RefreshTask task) {
    final boolean first;
    synchronized (this) {
      first = pending++ == 0;
    }
    if (first) {
      notifyListeners(true);
    }
    window.getContext().getRunnableManager().scheduleWithProgress(task);
  }

  private void finished() {
    final boolean last;
    synchronized (this) {
      last = --pending == 0;
    }
    if (last) {
      notifyListeners(false);
    }
  }

  private void notifyListeners(boolean busy) {
    final List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
      final RefreshListener6 listener = (RefreshListener6) iterator.next();
      if (busy) {
        listener.onBusy();
      } else {
        listener.onIdle();
      }
    }
  }

  /**
   * One queued request: a local rescan or a remote refresh of a change set.
   */
  private final class RefreshTask implements Callback {
    private final ChangeSet2 changeSet;
    private final Runnable done;
    private final boolean remote;
    private final boolean fetchAll;

    RefreshTask(ChangeSet2 changeSet, Runnable done, boolean remote, boolean fetchAll) {
      this.changeSet = changeSet;
      this.done = done;
      this.remote = remote;
      this.fetchAll = fetchAll;
    }

    public void runTask(ExecutionSettings settings, CancelFlag2 cancelFlag) {
      try {
        final Context context = window.getContext();
        final WorkingCopy workingCopy = context.getWorkingCopy();
        // before the project's first scan has bound its roots, that scan reads the paths
        if (workingCopy == null || workingCopy.getNodes() == null) {
          return;
        }
        final ClientFactory client = context.getClientProvider().createClientManager();
        // The remote state is a job of the professional edition: without a valid licence the
        // repository is not asked, and the listeners only hear that the request is done.
        if (remote && context.getRepositoryInfo().isValid()) {
          final RemoteStatusRefresher refresher = new RemoteStatusRefresher(workingCopy.getNodes(),
              workingCopy.getRootNames(), workingCopy.getChangeSet(), context.getRepositoryInfo());
          for (Iterator iterator = changeSet.getItems().iterator(); iterator.hasNext() && !cancelFlag.isCancelled();) {
            refresher.refreshRemote((ScanItem) iterator.next(), client, cancelFlag, workingCopy.getOptions(), true, false,
                new ForwardingLogger(settings));
          }
        } else if (!remote && !changeSet.isEmpty()) {
          (fetchAll ? LocalTree.create(client, context.getValueSource())
              : LocalTree.create(client, workingCopy, false, null, null, context.getValueSource())).scanTree(workingCopy, changeSet, null,
              new ForwardingLogger(settings), cancelFlag, false, false);
          // The remote state is a job of the professional edition (RemoteStateBuilder checks it).
          if (getSettings().isRemoteStateRefreshWithLocalRefresh() && context.getRepositoryInfo().isValid()) {
            refreshRemote(changeSet);
          }
        }
        if (done != null) {
          done.run();
        }
      } catch (SVNException e) {
        AbstractProjectTask.handleError(e, window.getContext().getValueSource());
      } finally {
        finished();
      }
    }
  }
}
