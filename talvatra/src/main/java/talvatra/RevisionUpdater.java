/*
 * Performs an SVN update for a list of UpdateItems. The items first pass through the MoveExecutor.
 * They are then grouped by depth, because each doUpdate call takes one depth. Each group is
 * optionally cleaned, then updated, then reported to the UpdateTarget location by location. Events
 * gathered during the updates are applied afterwards through the MoveExecutor, and a closing
 * message reports the revision reached.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.ext.SVNCleaner;

/**
 * Update entries from the repository.
 */
final class RevisionUpdater implements CommandTask {

  /**
   * Statuses that UpdateEventHandler accepts in a selection as they stand.
   */
  public static final Set unchangedStatuses = NodeStatus3.visibleStates;
  /** Versioned kinds that exist in the repository; a missing item counts through its parent. */
  public static final Set updateKinds = NodeKind2.minus(NodeKind2.NON_ADDED_VERSIONED, NodeKind2.MISSING);

  private final List items;
  private final UpdateOptions options;
  private final UpdateTarget updateTarget;
  private final StatusEntryFactory workingCopy;
  private final MoveExecutor collector;

  public RevisionUpdater(List items, UpdateOptions options, UpdateTarget updateTarget, StatusEntryFactory workingCopy, MoveExecutor collector) {
    this.items = items;
    this.options = options;
    this.updateTarget = updateTarget;
    this.workingCopy = workingCopy;
    this.collector = collector;
  }

  public void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 revisionListener, ExecutionSettings settings, CancelFlag2 cancelHandler) throws SVNException {
    EventCollector eventCollector = new EventCollector();
    ISVNEventHandler eventHandler = listener.createEventHandler(settings,
      cancelHandler, new EventHandlerAdapter(workingCopy, settings), updateTarget.createFilter(), eventCollector);

    MultiValueMap entries = new MultiValueMap();
    // collectMoves works on a set copy, so duplicates collapse while items keeps its size for the
    // final message.
    Set itemSafeCopy = new HashSet(items);
    Set effectiveItems = collector.collectMoves(itemSafeCopy, factory, eventHandler);
    for (Iterator i = effectiveItems.iterator(); i.hasNext();) {
      UpdateItem item = (UpdateItem)i.next();
      RepoPath path = item.getPath();
      // For example, two EMPTY files and one INFINITY directory give two groups and so two
      // doUpdate calls.
      entries.addValue(item.getDepth(), path);
    }

    Set allRevisions = new HashSet();
    for (Iterator s = entries.keySet().iterator(); s.hasNext();) {
      SvnDepth2 depth = (SvnDepth2)s.next();
      Set locations = entries.getValues(depth);

      // The clean update runs on every location of the group before the normal update.
      if (options.isCleanUp()) {
        SVNCleaner cleanUpdateClient = factory.createCleaner(eventHandler);

        for (Iterator l = locations.iterator(); l.hasNext();) {
          RepoPath location = (RepoPath)l.next();
          File file = location.getFile();
          LOG.info("Clean Update for " + file);
          cleanUpdateClient.doCleanUpdate(file, new CleanUpdateErrorHandler(listener, workingCopy));
        }
      }

      // Set update options
      Long revision = options.getRevision();
      boolean force = options.isForce();
      boolean setDepth = options.isSetDepth();
      boolean includeExternals = options.isIncludeExternals();

      LOG.info("Update " + locations + " (revision=" + revision + ";depth=" + depth + ";force=" + force + ";setDepth=" + setDepth + ";includeExternals=" + includeExternals + ")");

      SVNUpdateClient updateClient = factory.createUpdateClient(eventHandler);
      updateClient.setIgnoreExternals(!includeExternals);

      List sortedLocations = TreeUtil.sortedNodes(locations);
      SVNDepth svnDepth = depth.toSvnDepth();
      // Without setDepth, INFINITY becomes UNKNOWN, so Subversion uses each working copy's
      // recorded depth; other depths pass unchanged.
      if (!setDepth && svnDepth == SVNDepth.INFINITY) {
        svnDepth = SVNDepth.UNKNOWN;
      }

      // Only a one-location group names the settings target.
      if (locations.size() == 1) {
        settings.setTarget(EventHandlerAdapter.toFile((RepoPath)locations.iterator().next()));
      }

      SVNRevision svnRevision = AbstractProjectTask.toRevision(revision);
      long[] revisions = updateClient.doUpdate((File[])sortedLocations.toArray(new File[sortedLocations.size()]),
        svnRevision, svnDepth, force, setDepth);

      // Revisions from all groups share one set, so equal revisions count once.
      for (int i = 0; i < revisions.length; i++) {
        allRevisions.add(new Long(revisions[i]));
      }

      for (Iterator iterator = locations.iterator(); iterator.hasNext();) {
        updateTarget.apply((RepoPath)iterator.next(), revisionListener, depth);
      }
    }

    // Events from all groups are applied once, after every update has run.
    List moves = eventCollector.getEvents();
    collector.applyProperties(EventCollector.indexEvents(workingCopy, moves), factory, eventHandler);

    // One item ending at revision 57 gives "<url> at revision 57"; three items all at 57 give "At
    // revision 57"; differing revisions, or none, give "Finished".
    if (items.size() == 1 && allRevisions.size() == 1) {
      listener.onMessage(((UpdateItem)items.get(0)).getPath().getUrlString() + " at revision " + allRevisions.iterator().next());
    }
    else if (allRevisions.size() == 1) {
      listener.onMessage("At revision " + allRevisions.iterator().next());
    }
    else {
      listener.onMessage("Finished");
    }
  }
}
