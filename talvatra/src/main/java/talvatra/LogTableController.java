/*
 * Ties the log panel's table and tree selections to the log actions. List selection events, tree
 * selection events and events from the shared Events object all end in fireChanged, so the actions
 * check their state again. Which entries the actions see depends on the active pane: with the pane
 * held as filter active, they see the panel's entries; otherwise they see the table selection or
 * the one selected tree node. The controller also maps a log entry to a working-copy path and
 * location. It finds the working copy root for repoUrl and relates that root's URL to the target,
 * either directly or through the branch/tag layout.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

public final class LogTableController extends SuspendableState implements ListSelectionListener, TreeSelectionListener, LogRevisionSource {
  private final LogViewController logTable;
  private final LogPanelBase panel;
  private final LogBatch settings;
  private final LogActionContext workingCopy;
  private final ViewPane filter;
  private final ViewPane singleSelection;
  private final ViewPane multiSelection;
  private final RepoPath repoUrl;

  /**
   * When logUrl.relativeTo(targetUrl) gives a path, that path is joined onto repoUrl and logUrl is
   * returned as the location. Otherwise both URLs are parsed as branch or tag locations, and the
   * path between them is joined onto repoUrl and appended to targetUrl. If any step yields null,
   * the method returns null.
   */
  public static PathRevision2 findPathRevision(RepoPath repoUrl, RepositoryLocation targetUrl, RepositoryLocation logUrl, LayoutStore layoutStore) {
    RepositoryPath path = logUrl.relativeTo(targetUrl);
    if (path != null) {
      return new PathRevision2(RepoPath.join(repoUrl, path), logUrl);
    }

    // fall back to matching through the branch/tag layout

    TagBranchLayout layout = layoutStore.findLayout(targetUrl, true);
    if (layout == null) {
      return null;
    }
    BranchTagResolver resolver = layout.getResolver();
    if (resolver == null) {
      return null;
    }

    BranchTagLocation logBranchLocation = resolver.parseLocation(logUrl);
    if (logBranchLocation == null) {
      return null;
    }

    BranchTagLocation targetBranchLocation = resolver.parseLocation(targetUrl);
    if (targetBranchLocation == null) {
      return null;
    }

    // The path from the target's branch URL to the log's branch URL. A null result means the two
    // locations are not nested.
    path = logBranchLocation.getUrl().getPathRelativeTo(targetBranchLocation.getUrl());
    if (path == null) {
      return null;
    }

    return new PathRevision2(RepoPath.join(repoUrl, path), targetUrl.append(path));
  }

  public LogTableController(@NotNull LogBatch settings, @NotNull LogPanelBase panel, @NotNull LogViewController logTable, @NotNull LogActionContext workingCopy,
      @NotNull ViewPane filter, @NotNull ViewPane singleSelection, @NotNull ViewPane multiSelection, @NotNull Events events, RepoPath repoUrl) {
    this.repoUrl = repoUrl;
    this.settings = settings;
    this.logTable = logTable;
    this.workingCopy = workingCopy;
    this.filter = filter;
    this.singleSelection = singleSelection;
    this.multiSelection = multiSelection;
    this.panel = panel;

    // Listeners are added before init, so the first fireChanged happens with every route already
    // wired.
    events.addListener(new ViewRefreshListener2(this));

    logTable.getView().getTable().getSelectionModel().addListSelectionListener(this);

    logTable.getView().getTree().addTreeSelectionListener(this);

    init();
  }

  /**
   * The log actions built on this controller check again whether they apply.
   */
  void updateSelection() {
    fireChanged();
  }

  private void init() {
    updateSelection();
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Events that are still adjusting, such as those during a drag, are skipped so the actions
    // check their state once per finished change.
    if (e.getValueIsAdjusting()) {
      return;
    }
    updateSelection();
  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
    updateSelection();
  }

  @Override
  public PathRevision2 getPathRevision(LogEntry logEntry) {
    // Without repoUrl no working copy can be located, so every entry maps to null.
    if (repoUrl == null) {
      return null;
    }

    try {
      final RepositoryLocation targetUrl;
      // With the filter pane active, the batch target URL is used for every entry. Otherwise the
      // entry's own path is used, and it may be null.
      if (filter.isActive()) {
        targetUrl = settings.getTarget().getUrl();
      }
      else {
        targetUrl = logEntry.getPath();
      }
      if (targetUrl == null) {
        return null;
      }
      return resolveRevision(repoUrl, targetUrl, workingCopy.getRevisionCache());
    }
    catch (SVNException e) {
      return null;
    }
  }

  @NotNull
  public List getEntries(final boolean nil) {
    if (!filter.isActive()) {
      return Collections.emptyList();
    }
    else {
      List arrayList = new ArrayList(panel.getEntries(true, true));
      if (nil) {
        return arrayList;
      }
      else {
        final Iterator ite = arrayList.iterator();
        while (ite.hasNext()) {
          if (((LogEntry) ite.next()).getPath() == null) {
            ite.remove();
          }
        }
        return arrayList;
      }
    }
  }

  @NotNull
  public List getFilteredEntries(final boolean multi, final boolean single, final boolean includeWithoutPath) {
    if (!filter.isActive()) {
      if (multiSelection.isActive()) {
        if (multi) {
          return SelectionUtils.getSelectedItems(logTable.getView().getTable());
        }
        else {
          return Collections.emptyList();
        }
      }
      else if (singleSelection.isActive()) {
        if (single) {
          // Casts the selected tree node to DirectoryNode. When nothing is selected, the result is
          // an empty list.
          final DirectoryNode view = (DirectoryNode) Trees.findSelectedNode(logTable.getView());
          if (view == null) {
            return Collections.emptyList();
          }
          else {
            return Collections.singletonList(view);
          }
        }
        else {
          return Collections.emptyList();
        }
      }
      else {
        return Collections.emptyList();
      }
    }
    else if ((multi || (!panel.hasFileSelection())) && (single || panel.hasFileSelection())) {
      final ArrayList items = new ArrayList(panel.getEntries(true, true));
      if (includeWithoutPath) {
        return items;
      }
      else {
        final Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
          if (((LogEntry) iterator.next()).getPath() == null) {
            iterator.remove();
          }
        }
        return items;
      }
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  @NotNull
  public List getSelectedEntries() {
    // Accepts both selection kinds and drops entries without a path.
    return getFilteredEntries(true, true, false);
  }

  @Override
  public AbstractProjectTask translateFilter(AbstractProjectTask valueSource) {
    return panel.wrap(valueSource);
  }

  @Override
  public LogActionContext getActionContext() {
    return workingCopy;
  }

  public LogActionContext getWorkingCopy() {
    return getActionContext();
  }

  public ClientProvider getRepositoryLink() {
    return getClientProvider();
  }

  @Override
  public LogBatch getLogContext(LogEntry entry) {
    return settings;
  }

  @Override
  public ClientProvider getClientProvider() {
    // Each call asks ContextFactory for a provider built from the action context's settings and
    // the panel's progress state.
    return ContextFactory.createFrom(workingCopy.getSettings().getClientContextSource(), panel.getProgressState());
  }

  /**
   * Finds the working copy root for repoUrl's file and resolves a copy of repoUrl there as a
   * directory. It then reads the root's URL and matches it against targetUrl. A missing root or
   * location gives null.
   */
  private static PathRevision2 resolveRevision(RepoPath repoUrl, RepositoryLocation targetUrl, LayoutStore layoutStore) throws SVNException {
    File file = WorkingCopyUtils.findWorkingCopyRoot(repoUrl.getFile(), true);
    if (file == null) {
      return null;
    }

    LocationEntry2 location = LocationEntry2.resolve(RepoPath.copy(repoUrl), file, SVNNodeKind.DIR, true);
    if (location == null) {
      return null;
    }

    RepositoryLocation logUrl = WorkingCopyUtils.requireUrl(file);
    // The working copy's URL is passed as findPathRevision's target, and the requested URL is
    // passed as its log URL.
    return findPathRevision(location.getLocation(), logUrl, targetUrl, layoutStore);
  }
}
