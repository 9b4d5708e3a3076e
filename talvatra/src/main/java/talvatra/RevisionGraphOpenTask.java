/*
 * Runnable that carries one open request from RevisionGraphLauncher to the event thread. run
 * passes the stored arguments, plus the launcher's flag, revision-graph settings and window
 * factory, to RevisionGraphView.open.
 */
package talvatra;

class RevisionGraphOpenTask implements Runnable {
  final LogBatch source;
  final RepositoryLocation url;
  final RevisionGraphNode model;
  final LogActionContext context;
  final RevisionGraphLauncher launcher;

  RevisionGraphOpenTask(final RevisionGraphLauncher launcher, final LogBatch source, final RepositoryLocation url, final RevisionGraphNode model, final LogActionContext context) {
    this.launcher = launcher;
    this.source = source;
    this.url = url;
    this.model = model;
    this.context = context;
  }

  public void run() {
    // Revision-graph settings are fetched only when the task runs, not when it is created.
    RevisionGraphView.open(
        launcher.singleInstance,
        source,
        url,
        model,
        context,
        launcher.settingsSource.getRevisionGraph(),
        launcher.windowFactory
    );
  }
}
