/*
 * Resolves the repository layout for a found root, fills and shows the graph configuration dialog,
 * and submits a revision graph task as a command job only after the user confirms. All seven
 * fields are set once in the constructor and only read in onUrlFound.
 */
package talvatra;

/**
 * Runs once the repository root is known: it resolves the layout, asks the user, then submits the
 * graph task.
 */
final class GraphBuildCallback implements UrlCallback {

  final Context repository;

  final RevisionLocation location;

  final ValueSource monitor;

  final RevisionGraphConfigDialog graph;

  final LocationEntry2 range;

  final LogActionContext context;

  final ProjectEventSource consumer;

  GraphBuildCallback(Context repository, RevisionLocation location, ValueSource monitor,
                     RevisionGraphConfigDialog graph, LocationEntry2 range, LogActionContext context, ProjectEventSource consumer) {
    this.repository = repository;
    this.location = location;
    this.monitor = monitor;
    this.graph = graph;
    this.range = range;
    this.context = context;
    this.consumer = consumer;
  }

  public void onUrlFound(RepositoryLocation d) {
    TagBranchLayout layout;
    try {
      layout = LayoutResolver.configureLayout(repository.getLayoutStore(),
          location.getLocation(), d, false, monitor);
    } catch (LayoutException gt) {
      // A layout failure ends the callback quietly, with no dialog shown and no task submitted.
      return;
    }
    // The dialog gets the location, the found root and the resolved layout before it is shown; the
    // formatter, cache mode and save-lines values read below come from this same dialog instance.
    graph.setInput(location.getLocation(), d, range.isDirectory(), layout);
    // If the user cancels the dialog, no task is submitted.
    if (!Dialogs.confirm(graph, monitor))
      return;
    RepositoryLocation formatter = graph.getFormatter();
    LogCacheMode logCacheMode = graph.getFormatterContext();
    boolean lines = graph.isSaveLines();
    // The range entry supplies the file flag here, while the dialog above received its directory
    // flag.
    RevisionGraphLauncher revisionGraphLauncher = new RevisionGraphLauncher(range.isFile(),
        context.getContext().getChangeSetModel(), range.getLocation());
    RevisionGraphTask task = new RevisionGraphTask(location, range.getLocation(),
        formatter, lines, logCacheMode, revisionGraphLauncher, monitor, context);
    consumer.submit(SimpleCommandJob.create(repository, task));
  }
}
