/*
 * Action that, for a single selected log entry, asks for log options in a reusable dialog and then
 * submits a LogTask with those options to the task runner. The task gets the entry's URL and
 * revision, a target URL resolved through the branch/tag layout, a base URL, and a ChangeLoader
 * seeded with the entry's path revision location. The dialog is created on first use and kept
 * across runs.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class ShowDiffAction2 extends NodeAction {

  private final ValueSource source;
  private final boolean includeLocal;
  private final TaskRunner queue;
  private LogDialog diffModel;

  public static ShowDiffAction2 create(boolean includeLocal, LogTableController controller, TaskRunner session, ValueSource source) {
    // The controller serves both as the revision source and as the registration base.
    return create(includeLocal, controller, controller, session, source);
  }

  public static ShowDiffAction2 create(boolean includeLocal, LogRevisionSource source, Base base, TaskRunner session, ValueSource valueSource) {
    if (!source.getActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }

    ShowDiffAction2 action = new ShowDiffAction2(includeLocal, source, session, valueSource);
    base.register(action);
    return action;
  }

  private ShowDiffAction2(boolean includeLocal, LogRevisionSource source, TaskRunner queue, ValueSource valueSource) {
    super(source);
    this.includeLocal = includeLocal;
    this.queue = queue;
    this.source = valueSource;
  }

  protected boolean accepts(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Without includeLocal, any entry returned by getEntries(false) disables the action.
    if (!includeLocal && (source.getEntries(false)).size() > 0) {
      return false;
    }

    return source.getFilteredEntries(true, true, false).size() == 1;
  }

  protected void perform(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    LogActionContext context = source.getActionContext();
    // The two filtered lists are merged, and exactly one entry must remain across both; primary
    // records whether that entry came from the first list.
    List list = source.getFilteredEntries(true, false, false);
    List otherList = source.getFilteredEntries(false, true, false);
    List allEntries = new ArrayList();
    allEntries.addAll(list);
    allEntries.addAll(otherList);

    Checks.checkArgument(allEntries.size() == 1);

    LogItem e = (LogItem) allEntries.get(0);
    boolean primary = list.size() > 0;

    if (diffModel == null) {
      // The flag passed here is fixed when the dialog is first built; later runs reuse the dialog
      // unchanged.
      diffModel = new LogDialog(context.getContext(), context.getRepositoryContext(), false, !primary, this.source);
    }
    diffModel.setFile(e.getUrl());

    if (!Dialogs.confirm(diffModel, this.source)) {
      return;
    }

    LogOptions layoutOptions = diffModel.getFormatter();
    PathRevision2 p = source.getPathRevision(e);
    ChangeLoader loader = new ChangeLoader(layoutOptions, primary, p != null ? p.getLocation() : null);
    RepositoryLocation url = e.getUrl();
    LogBatch pathInfo = source.getPathInfo(e);
    RepositoryLocation targetUrl = resolveTargetUrl(url, pathInfo, context.getRevisionCache().getLayout(url, true));
    // Example: base /trunk with target /trunk/src keeps /trunk; base /branches/x with that same
    // target falls back to /trunk/src.
    RepositoryLocation baseUrl = pathInfo.getBase().isAncestorOf(targetUrl) ? pathInfo.getBase() : targetUrl;
    LogTask task = new LogTask(RevisionLocation.ofNullable(url, new Long(LogRevision.getRevisionNumber(e))), targetUrl, baseUrl, layoutOptions, context, loader, source.getRepositoryLink(), this.source);
    queue.submit(task);
  }

  private RepositoryLocation resolveTargetUrl(RepositoryLocation url, LogBatch pathInfo, TagBranchLayout layout) {
    // Each failing step, whether no layout, no resolver, an unparsable URL or no resolved target,
    // returns the path info's fallback.
    BranchTagResolver resolver = layout != null ? layout.getResolver() : null;

    if (resolver == null) {
      return pathInfo.getFallback();
    }

    BranchTagLocation location = resolver.parseLocation(url);

    if (location == null) {
      return pathInfo.getFallback();
    }

    RepositoryLocation target = resolver.resolveTarget(BranchTagResolver.toTargetSpec(location), pathInfo.getPath());
    return target != null ? target : pathInfo.getFallback();
  }

  @Override
  protected void perform(Condition condition) {
    perform((LogRevisionSource) condition);
  }

  @Override
  protected boolean accepts(Condition condition) {
    return accepts((LogRevisionSource) condition);
  }
}
