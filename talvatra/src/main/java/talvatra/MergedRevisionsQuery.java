/*
 * Log-table action that computes a merge status for every node of the revision graph, relative to
 * the selected log entries. The selection's EntryOrigin entries become MergeInfoEntry objects and
 * are submitted in a MergeInfoTask with a fresh MergeStatusCalculator, which pushes its statuses
 * to the controller. getMergeEntries is also used by MergedFromRevisionsQuery.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergedRevisionsQuery extends NodeAction {

  private final TaskRunner sink;
  private final RevisionGraphController source;
  private ValueSource context;

  public static MergedRevisionsQuery create(RevisionGraphController source, LogTableController table,
      TaskRunner sink, ValueSource context) {
    return (new MergedRevisionsQuery(source, table, sink, context));
  }

  private MergedRevisionsQuery(RevisionGraphController source, LogTableController controller, TaskRunner sink,
      ValueSource context) {
    super(controller);
    this.source = source;
    this.sink = sink;
    this.context = context;
    controller.register(this);
  }

  protected boolean hasMergeEntries(@NotNull LogRevisionSource model) {
    return getMergeEntries(model).size() > 0;
  }

  protected void submitMergedRevisions(@NotNull LogRevisionSource model) {
    List missing = new ArrayList();
    List revisions = getMergeEntries(model);
    for (int i = 0; i < revisions.size(); i++) {
      EntryOrigin probe = (EntryOrigin)revisions.get(i);
      // Each selected entry becomes a lookup target made from its location and dead origin.
      missing.add(new MergeInfoEntry(probe.getLocation(), probe.getDeadOrigin()));
    }
    // A new calculator for each run, so no statuses carry over between queries.
    MergeStatusCalculator cc = new MergeStatusCalculator(source);
    sink.execute(new MergeInfoTask(source.getBaseUrl(), missing, false, model.getRepositoryUrl(), cc, source
        .getMergeInfoCache(), context));
  }

  /**
   * Keeps only EntryOrigin entries, in the order the model returns them. An empty result makes
   * both merge queries inapplicable.
   */
  public static List getMergeEntries(LogRevisionSource model) {
    List result = new ArrayList();
    List originals = model.getFilteredEntries(true, true, false);
    for (int i = 0; i < originals.size(); i++) {
      LogEntry entry = (LogEntry)originals.get(i);
      if (entry instanceof EntryOrigin) {
        EntryOrigin child = (EntryOrigin)entry;
        result.add(child);
      }
    }
    return result;
  }

  @Override
  protected void execute(ActionTarget context) {
    // Assumes the target is a LogRevisionSource; the cast fails for any other target.
    LogRevisionSource model = (LogRevisionSource)context;
    submitMergedRevisions(model);
  }

  @Override
  protected boolean isApplicable(ActionTarget context) {
    LogRevisionSource model = (LogRevisionSource)context;
    return hasMergeEntries(model);
  }
}
