/*
 * Task that opens a project and starts its first scan. It checks the working copy status and, when
 * roots look broken, asks the user or removes the project through tasks posted to the Swing event
 * thread. Next it registers tag and branch layouts found at each root, binds the change sets,
 * applies the filter and refreshes the roots. It then runs the callback and hands a change set of
 * the paths to scan to the refresh thread. ScanCompletionTask runs when the scan is done and logs
 * counts computed with the static counting helpers.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminAreaFactory;

public final class ProjectScanTask extends AbstractProjectTask {
  static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.project.scan");

  private final Runnable callback;
  private final RefreshThread jobRunner;
  private final Project3 project;
  final ProjectView view;
  private final WorkingCopy scanModel;
  private final RelativeDirectoryModel indexer;
  private final RepoPath rootNode;
  private final LayoutStore workingCopyRegistry;
  final ProjectList projects;
  private final TransactionManager2 scanListener;
  private final Context projectContext;
  private final WatchedRefreshService scanRegistry;

  public ProjectScanTask(ClientProvider session, Runnable callback, RefreshThread jobRunner, Project3 project, ProjectView view, WorkingCopy scanModel, RelativeDirectoryModel indexer, RepoPath rootNode, LayoutStore workingCopyRegistry, ProjectList projects, TransactionManager2 scanListener, Context projectContext, WatchedRefreshService scanRegistry) {
    super(session, projectContext.getValueSource());
    this.callback = callback;
    this.jobRunner = jobRunner;
    this.project = project;
    this.view = view;
    this.scanModel = scanModel;
    this.indexer = indexer;
    this.rootNode = rootNode;
    this.workingCopyRegistry = workingCopyRegistry;
    this.projects = projects;
    this.scanListener = scanListener;
    this.projectContext = projectContext;
    this.scanRegistry = scanRegistry;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
    // A non-empty list holds one status message for each root that has a problem.
    List<String> problemStatuses = scanModel.collectStatus(clientFactory);
    if (problemStatuses.size() > 0) {
      // A false result stops the open here; any follow-up has already been posted to the event
      // thread.
      if (!checkRootsUnderControl(problemStatuses))
        return;
    }

    LOG.info("Opening " + project);

    // Try to locate the used layout from working copies
    for (final File f : project.getRoots()) {
      try {
        // The format is only logged, and failing to read it does not stop the open.
        LOG.info("Working copy format is " + SVNAdminAreaFactory.checkWC(f, false) + ".");
      } catch (SVNException e) {
        LOG.info("Could not determine admin area version.");
      }

      RepositoryLocation location;
      RepositoryLocation repositoryRoot;
      try {
        location = WorkingCopyUtils.getUrl(f);
        repositoryRoot = WorkingCopyUtils.getRepositoryRoot(f);
      } catch (SVNException e) {
        // A root whose URL or repository root cannot be read is skipped for layout detection only.
        continue;
      }

      final TagBranchLayout detected = workingCopyRegistry.findOrCreateLayout(location, false, repositoryRoot);
      // Adds only layouts not yet registered, so reopening the same working copy does not add
      // duplicates.
      if (detected != null && !workingCopyRegistry.getLayouts().contains(detected)) {
        workingCopyRegistry.addLayout(detected);
      }
    }

    ChangeSetList changeSets = project.getChangeSets(projectContext.getRepositoryInfo());
    ChangeSetBinder changeSetBinder = null;
    // Null when the repository info is invalid; then no binder exists and the scan model's change
    // set is left as it was.
    if (changeSets != null) {
      changeSetBinder = new ChangeSetBinder(changeSets, new StatusFilter(), scanModel.getNodes());

      this.scanModel.setChangeSet(changeSetBinder.getChangeSet());
      this.scanModel.getWatcher().applyBinder(changeSetBinder);
    }

    // Runs after the binder, so the indexer gets the change set that was just installed.
    this.indexer.setFilter(project.getFileFilter(), this.scanModel.getChangeSet());

    this.scanRegistry.refreshRoots(scanModel);

    // Runs before the scan is queued, so the callback sees bound change sets and refreshed roots
    // but no scan results.
    this.callback.run();

    final ChangeSet2 changeSet = new ChangeSet2();
    // With no start node, every root is queued. A root-only scan marks each root and each expanded
    // change-set target as removed, and a whole-project scan marks roots as updated.
    if (rootNode == null || rootNode.isEmpty()) {
      for (LocationEntry2 entry : scanModel.createRootNodes()) {
        // The scan-root-only setting is read from the project's own settings once for each root
        // entry.
        if (this.project.getSettings().getActionSettings().getRefreshSettings().isScanRootOnly()) {
          changeSet.onPathRemoved(entry.getLocation(), true);

          if (changeSetBinder != null)
            for (RepoPath repoPath : changeSetBinder.getAllTargets())
              for (RepoPath expanded : RepoPath.expand(repoPath))
                changeSet.onPathRemoved(expanded, null);
        } else {
          changeSet.onPathUpdated(entry.getLocation(), true);
        }
      }
    } else {
      // With a start node, each path that RepoPath.expand yields for it is marked removed first,
      // then the node itself is marked updated.
      for (RepoPath expanded : RepoPath.expand(rootNode)) {
        changeSet.onPathRemoved(expanded, true);
      }
      changeSet.onPathUpdated(rootNode, true);
    }
    // The completion task is built here, so the time it reports starts when the scan is queued.
    this.jobRunner.loadProject(changeSet, new ScanCompletionTask(this.scanModel, this.scanListener));
  }

  /**
   * Returns true when opening should go on. Statuses are joined with newlines and no trailing one,
   * so ["a", "b"] gives "a\nb".
   */
  private boolean checkRootsUnderControl(List<String> problemStatuses) {
    StringBuilder statusBuilder = new StringBuilder();
    for (Iterator<String> iterator = problemStatuses.iterator(); iterator.hasNext(); ) {
      String problemStatuse = iterator.next();
      statusBuilder.append(problemStatuse);
      if (iterator.hasNext()) {
        statusBuilder.append("\n");
      }
    }

    // A project missing from the list only gets an error and a panel reload; nothing is removed.
    if (!this.projects.getProjects().contains(this.project)) {
      Dialogs.showError("Project", "Project root directory does not exist or is not under Subversion control.",
        "Details: " + statusBuilder.toString(), getErrorHandler());

      SwingUtilities.invokeLater(new RefreshViewTask(this));

      return false;
    }

    NodeList linkedNodes = this.scanModel.getNodes();

    // Continue as soon as one root is not unversioned
    for (RootNode rootNode : linkedNodes) {
      NodeKind2 kind = rootNode.getNodeKind();
      if (kind != NodeKind2.UNVERSIONED) {
        return true;
      }
    }

    String msg;
    // A single location picks the singular wording, and more than one picks the plural.
    if (linkedNodes.getLocations().size() == 1) {
      msg = "The project root directory doesn't seem to be under Subversion control. What do you want to do?";
    } else {
      msg = "None of the project root directories seems to be under Subversion control. What do you want to do?";
    }

    int response = Dialogs.choose("Project", msg,
      "Details: " + statusBuilder.toString(), "Keep Open", "Remove Project", false, projectContext.getValueSource());

    // 8: keep the project open
    if (response == QuestionDialog.YES)
      return true;

    // Any other answer is passed to RemoveProjectTask, which decides there whether to remove the
    // project.
    SwingUtilities.invokeLater(new RemoveProjectTask(this, response));

    return false;
  }

  /**
   * Counts the node itself plus every directory below it: a leaf gives 1, and a node with two leaf
   * children gives 3. Recursion depth equals tree depth.
   */
  static int countDirectories(NodeInfo node, Session tree) {
    final List<NodeInfo> nodes = tree.childrenOf(node);

    int sum = 0;
    for (final NodeInfo child : nodes) {

      sum += countDirectories(child, tree);
    }

    return sum + 1;
  }

  /**
   * Adds the files listed directly under each directory across the whole subtree; directories
   * themselves are not counted.
   */
  static int countFiles(NodeInfo node, Session tree) {
    final List<NodeInfo> nodes = tree.childrenOf(node);

    int sum = 0;
    for (final NodeInfo child : nodes) {

      sum += countFiles(child, tree);
    }

    sum += tree.filesOf(node).size();

    return sum;
  }
}
