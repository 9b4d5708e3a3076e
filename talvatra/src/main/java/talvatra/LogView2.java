/*
 * Log window panel that shows revisions in a LogView row model, renders a detail message for the
 * selected entry and builds its menus, toolbar and popup through LogMenus. create builds the model
 * and panel and shows it. refreshView must run before the menu bar, toolbar, findTarget or onClose
 * are used, since they use the LogMenus it creates. handle fetches more revisions and posts the
 * result back to the EDT via ViewUpdater.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

final class LogView2 extends LogPanelBase implements RevisionHandler {
  private final MessageFormatter formatter;
  final LogView rowModel;
  private final LogActionContext actionContext;
  private final boolean showAll;
  private final RevisionLogFetcher grouper;
  private final String title;
  /**
   * Set in refreshView and unregistered in onClose; null until the panel has been refreshed.
   */
  private LogMenus view;

  public static void create(@NotNull LogBatch target, @NotNull List entries, @NotNull LogActionContext context, @NotNull LogOptions options, boolean showAll, RepoPath patchTarget, @NotNull ViewSettings settings) {
    LogView model = new LogView(context.getLogSource(), context.getFormatter(), context.getContext().getContext(), context.getContext().getEntries());
    model.setSelection(entries);
    LogView2 containerPanel = new LogView2(target, model, context, options, showAll, patchTarget, settings);
    showPanel(containerPanel, settings, context.getSession());
  }

  private LogView2(@NotNull LogBatch target, @NotNull LogView rowModel, @NotNull LogActionContext actionContext, @NotNull LogOptions options, boolean showAll, RepoPath patchTarget, @NotNull ViewSettings settings) {
    super(target, rowModel, actionContext, settings, patchTarget);
    this.rowModel = rowModel;
    this.actionContext = actionContext;
    this.showAll = showAll;
    formatter = actionContext.getFormatter();
    grouper = new RevisionLogFetcher(target, getLogPanel(), options, actionContext.getInfoProvider());
    this.title = LogText.getLogTitle(actionContext.getLogSource().getTitle(target.getPath()));
  }

  public void handle(long revision, ExecutionSettings options, CancelFlag2 cancel) {
    // Fetches on the calling thread over the range from revision down to 0; only the selection
    // change runs on the EDT.
    FixedRange range = new FixedRange(revision, 0);
    List list = grouper.fetchRevisions(revision, false, range, options, cancel, getContext(), rowModel.getSelection());
    EdtChecks.runOnEdt(new ViewUpdater(this, list));
  }

  @Override
  public JMenuBar createMenuBar() {
    return view.getMenuBar(getWindow());
  }

  @Override
  public JComponent createToolBar() {
    return view.createToolbar();
  }

  /**
   * Picks the location a revision is shown against, trying in order: the from-path when a path
   * tree is shown, the to-path if all changed paths lie under it, the branch or tag base URL, the
   * layout root, and finally the batch root. A missing to-path goes straight to the batch root.
   */
  public RepositoryLocation findTarget(LogRevision revision) {
    if (view.hasPathTree()) {
      return revision.getFromPath();
    }
    RepositoryLocation location = revision.getToPath();
    if (location == null) {
      return getLogBatch().getRoot();
    }
    if (isContained(revision, location)) {
      return location;
    }
    TagBranchLayout layout = actionContext.getRevisionCache().getLayout(location, true);
    if (layout != null) {
      BranchTagResolver resolver = layout.getResolver();
      if (resolver != null) {
        BranchTagLocation branch = resolver.parseLocation(location);
        // A location the resolver can't parse gives no base URL, so the search moves on to the
        // layout root.
        RepositoryLocation baseUrl = branch != null ? resolver.buildBaseUrl(branch) : null;
        if (baseUrl != null && isContained(revision, baseUrl)) {
          return baseUrl;
        }
        RepositoryLocation root = layout.getRoot();
        if (root.isAncestorOf(location) && isContained(revision, root)) {
          return root;
        }
      }
    }
    return getLogBatch().getRoot();
  }

  @Override
  public List getEntries(boolean flag, boolean other) {
    // Yields an empty list exactly when flag differs from showAll and other equals showAll. For
    // example, with showAll true, flag false and other true, nothing is returned; every other
    // combination returns all rows.
    return showAll != flag && !showAll != other ? Collections.emptyList() : rowModel.getRows();
  }

  @Override
  public boolean hasFileSelection() {
    return showAll;
  }

  @Override
  protected EntrySelectionListener createSelectionHandler(JEditorPane pane) {
    return new PaneCallback(this, pane);
  }

  protected String buildMessage(@NotNull LogRevision revision) {
    // The raw commit message is HTML-escaped before formatting, so any markup in it is rendered as
    // text.
    String message = Strings.escapeHtml(revision.getEntry().getMessage(), true, false);
    String formatted = formatter.format(revision.getFromPath(), message, true);
    HtmlTableBuilder html = new HtmlTableBuilder(actionContext.getContext().getContext().getDateTimeFormat());
    html.open();
    LogRevision2 entry = revision.getEntry();
    html.addField(LogText.getRevision(), entry.getRevision());
    html.addField(LogText.getTime(), entry.getDate());
    html.addOptionalField(LogText.getAuthor(), entry.getAuthor());
    RepositoryLocation fromPath = revision.getFromPath();
    // The path stays null when the revision has no from-path and is passed to addOptionalField as
    // such.
    String path = fromPath != null ? rowModel.getRepository().relativeUrl(fromPath) : null;
    html.addOptionalField(LogText.getPath(), path);
    html.close();
    html.open();
    html.append("<tr><td nowrap>");
    html.append("Message:");
    html.append("</td></tr>");
    html.append("<tr><td>");
    html.append(formatted);
    html.append("</td></tr>");
    html.close();
    return html.build();
  }

  @Override
  protected void refreshView() {
    Alignment window = getWindow();
    window.setTitle(title);
    view = new LogMenus(showAll, getLogPanel(), actionContext, rowModel, this, grouper, this, window, getLogBatch(), getFrame(), getContext());
    view.register();
    getModel().installMenus(view.createLogDirectoryMenu(), view.createLogFilesMenu());
    rowModel.setPopupMenu(view.getPopupMenu());
    rowModel.installDropTarget(getCursorOwner());
    rowModel.setRowRenderer(view.getToolbarSettings());
    // Menus and the renderer are installed before the superclass refresh, and the bottom pane is
    // then always shown.
    super.refreshView();
    showBoth();
  }

  @Override
  protected void onClose() {
    view.unregister();
    super.onClose();
  }

  public List getEntries() {
    return rowModel.getSelection();
  }

  private static boolean isContained(LogRevision revision, RepositoryLocation location) {
    // True when every changed path lies under location; a revision with no changes counts as
    // contained.
    for (Iterator iterator = revision.getEntry().getChanges().iterator(); iterator.hasNext(); ) {
      ChangedPath changed = (ChangedPath) iterator.next();
      if (!location.isAncestorOf(changed.getPath())) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected String getEntryContent(LogEntry entry) {
    return buildMessage((LogRevision) entry);
  }

  @Override
  public RepositoryLocation getEntryRevision(LogEntry entry) {
    return findTarget((LogRevision) entry);
  }
}
