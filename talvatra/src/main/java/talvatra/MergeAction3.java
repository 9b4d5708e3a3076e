/*
 * Log action that works on exactly one chosen revision: it configures the branch layout, asks for
 * graph options in a reused RevisionGraphConfigDialog and submits a RevisionGraphJob. The
 * selection is read twice through getFilteredEntries with different flags, and the two results
 * together must still hold one entry.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeAction3 extends NodeAction {
  private final ValueSource listener;
  private final boolean allowMixed;
  private final TaskRunner executor;
  /**
   * Created on first use and kept, so the dialog keeps its state between invocations.
   */
  private RevisionGraphConfigDialog mergeHelper;

  public static MergeAction3 create(boolean allowMixed, LogTableController table, TaskRunner executor, ValueSource listener) {
    return createFor(allowMixed, table, table, executor, listener);
  }

  public static MergeAction3 createFor(boolean allowMixed, LogRevisionSource source, Base base, TaskRunner executor, ValueSource listener) {
    if (!source.getLogActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }
    MergeAction3 action = new MergeAction3(allowMixed, source, executor, listener);
    base.addChild(action);
    return action;
  }

  private MergeAction3(boolean allowMixed, LogRevisionSource source, TaskRunner executor, ValueSource listener) {
    super(source);
    this.allowMixed = allowMixed;
    this.executor = executor;
    this.listener = listener;
  }

  protected boolean isApplicable(@NotNull LogRevisionSource source) {
    // Without allowMixed, any entry from getEntries(false) disables the action before the
    // single-entry check.
    if (!this.allowMixed && source.getEntries(false).size() > 0) {
      return false;
    }
    return source.getFilteredEntries(true, true, false).size() == 1;
  }

  protected void merge(@NotNull LogRevisionSource source) {
    if (this.mergeHelper == null) {
      this.mergeHelper = new RevisionGraphConfigDialog(true);
    }
    // The two filtered lists are merged and must hold exactly one entry in total; whether it came
    // from the first list decides hasSources.
    List sources = source.getFilteredEntries(true, false, false);
    List others = source.getFilteredEntries(false, true, false);
    List all = new ArrayList();
    all.addAll(sources);
    all.addAll(others);
    Preconditions.checkArgument(all.size() == 1);
    LogEntry entry = (LogEntry) all.get(0);
    RepositoryLocation fromPath = entry.getFromPath();
    LogBatch target = source.getTarget(entry);
    LogActionContext context = source.getLogActionContext();
    boolean hasSources = sources.size() > 0;
    RepositoryLocation basePath = target.getPath();
    // The batch path is used as module root only when it is an ancestor of the entry's from-path;
    // otherwise null is passed.
    RepositoryLocation moduleRoot = basePath.isAncestorOf(fromPath) ? basePath : null;
    TagBranchLayout layout;
    try {
      // A LayoutException ends the action silently, before the dialog is shown.
      layout = LayoutResolver.configureLayout(source.getLogActionContext().getRevisionCache(), fromPath, target.getRoot(), false, this.listener);
    } catch (LayoutException ex) {
      return;
    }
    // The dialog's flag is true when the entry came only from the second filtered list.
    this.mergeHelper.setInput(fromPath, target.getRoot(), !hasSources, layout);
    if (!Dialogs.confirm(this.mergeHelper, this.listener)) {
      return;
    }
    PathRevision2 pathRevision = source.getPathRevision(entry);
    // The launcher gets the entry's path-revision location, or null when there is none.
    RevisionGraphLauncher launcher = new RevisionGraphLauncher(hasSources, context.getContext().getEditorFactory(), pathRevision != null ? pathRevision.getLocation() : null);
    Long revision = new Long(LogRevision.getRevisionNumber(entry));
    boolean saveLines = this.mergeHelper.isSaveLines();
    LogCacheMode cacheMode = this.mergeHelper.getFormatterContext();
    RepositoryLocation graphTarget = this.mergeHelper.getFormatter();
    RepositoryLocation graphRoot = target.getPath();
    ClientProvider provider = source.getClientProvider();
    // Graph target, cache mode and the save-lines flag come from the confirmed dialog; the graph
    // root is the batch path.
    RevisionLocation location = RevisionLocation.ofNullable(fromPath, revision);
    RevisionGraphJob job = new RevisionGraphJob(location, graphTarget, moduleRoot, graphRoot, saveLines, cacheMode, launcher, context, provider, this.listener);
    this.executor.submit(job);
  }

  @Override
  protected void perform(ActionSelection selection) {
    merge((LogRevisionSource) selection);
  }

  @Override
  protected boolean isEnabledFor(ActionSelection selection) {
    return isApplicable((LogRevisionSource) selection);
  }
}
