/*
 * Log-table action that finds which graph revisions have merged the selected log entries. It
 * applies when the selection holds at least one EntryOrigin. On execute it turns the selection
 * into MergeInfoEntry objects, collects graph entries from the earliest selected revision on as
 * candidates, and submits a MergeInfoTask. The task's callback is a MergeOriginStatusCalculator
 * seeded with the selection. MergedRevisionsQuery does the reverse and looks up the selection
 * itself.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class MergedFromRevisionsQuery extends NodeAction {

  private final TaskRunner sink;
  private final RevisionGraphController source;
  private final ValueSource context;

  /**
   * The constructor registers the action with the table controller, so calling create is all that
   * is needed to wire it up.
   */
  public static MergedFromRevisionsQuery create(RevisionGraphController source, LogTableController table,
      TaskRunner sink, ValueSource context) {
    return new MergedFromRevisionsQuery(source, table, sink, context);
  }

  private MergedFromRevisionsQuery(RevisionGraphController source, LogTableController controller, TaskRunner sink,
      ValueSource context) {
    super(controller);
    this.source = source;
    this.sink = sink;
    this.context = context;
    controller.register(this);
  }

  /**
   * Uses MergedRevisionsQuery's selection rule, so both queries are enabled for the same
   * selections.
   */
  protected boolean hasMergeEntries(@NotNull LogRevisionSource model) {
    return MergedRevisionsQuery.getMergeEntries(model).size() > 0;
  }

  protected void submitMergedFrom(@NotNull LogRevisionSource model) {
    List missing = new ArrayList();
    List revisions = MergedRevisionsQuery.getMergeEntries(model);
    // Long.MAX_VALUE is the neutral start for the minimum; e.g. selected revisions 120 and 95
    // leave 95.
    long startRevision = Long.MAX_VALUE;
    for (int i = 0; i < revisions.size(); i++) {
      EntryOrigin revision = (EntryOrigin)revisions.get(i);
      FixedRevisionLocation cf = revision.getLocation();
      // These selected entries become the MERGE_TARGET revisions of the calculator built below.
      missing.add(new MergeInfoEntry(cf, revision.getDeadOrigin()));
      startRevision = Math.min(startRevision, cf.getRevision());
    }
    // Only entries at or after the earliest selected revision are candidates, since an earlier
    // revision cannot have merged a later one.
    Set candidates = collectRevisionsSince(source.getCurrentGraph().getValue(), new HashSet(), startRevision);
    MergeOriginStatusCalculator cc = new MergeOriginStatusCalculator(source, missing);
    // The task looks up the candidates, not the selection; the calculator ranks each candidate
    // against the selection.
    sink.execute(new MergeInfoTask(source.getBaseUrl(), candidates, false, model.getRepositoryUrl(), cc, source
        .getMergeInfoCache(), context));
  }

  // recursively collects all entries of the tree at or after startRevision
  private static Set collectRevisionsSince(TreeLeaf origin, Set result, long startRevision) {
    // Starts at the node's parent and climbs through the ancestors. Each ancestor is added when
    // its revision is at or after startRevision, and each of its items is passed back into this
    // method with the same result set.
    TreeBranch parent = origin.getParent();
    while (parent != null) {
      FixedRevisionLocation from = ((EntryOrigin)parent.getValue()).getLocation();
      if (from.getRevision() >= startRevision) {
        result.add(new MergeInfoEntry(from, ((EntryOrigin)parent.getValue()).getDeadOrigin()));
      }
      Iterator children = parent.getItems().iterator();
      while (children.hasNext()) {
        TreeLeaf node = (TreeLeaf)children.next();
        collectRevisionsSince(node, result, startRevision);
      }
      parent = parent.getParent();
    }
    return result;
  }

  @Override
  protected void execute(ActionTarget context) {
    // Assumes the target is a LogRevisionSource; the cast fails for any other target.
    LogRevisionSource model = (LogRevisionSource)context;
    submitMergedFrom(model);
  }

  @Override
  protected boolean isApplicable(ActionTarget context) {
    LogRevisionSource model = (LogRevisionSource)context;
    return hasMergeEntries(model);
  }
}
