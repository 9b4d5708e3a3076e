/*
 * Opens the revision graph window for a log batch, a location and a node tree. open hands the work
 * to a RevisionGraphOpenTask run through EdtChecks.runOnEdt, and the task reads this launcher's
 * fields when it runs. The static accessors pass on RevisionGraphPanel's action map and action
 * group.
 */
package talvatra;

import java.util.Map;

public final class RevisionGraphLauncher implements RevisionGraphOpener {
  final ProjectFrameSettings settingsSource;
  final RepoPath windowFactory;
  final boolean singleInstance;

  public static Map getSettings() {
    return RevisionGraphPanel.getActionMap();
  }

  public static ActionRegistry2 getRevisionActions() {
    return RevisionGraphPanel.getActionGroup();
  }

  public RevisionGraphLauncher(final boolean singleInstance, final ProjectFrameSettings settingsSource, final RepoPath windowFactory) {
    this.windowFactory = windowFactory;
    this.singleInstance = singleInstance;
    this.settingsSource = settingsSource;
  }

  public void open(final LogBatch source, final RepositoryLocation url, final RevisionGraphNode model, final LogActionContext context) {
    // Only captures the arguments here; the window itself is created when the task runs.
    EdtChecks.runOnEdt(new RevisionGraphOpenTask(this, source, url, model, context));
  }
}
