package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The selection of the transactions tree as the log actions see it: the selected transactions
 * (revision rows, or the revisions of the selected file rows) are its entries. Its actions are
 * refreshed whenever the selection or the tree's content changes, and they stay disabled while a
 * dialog shown through getSelectedIn is open.
 */
public final class TransactionModel extends SuspendableState implements LogRevisionSource, TreeSelectionListener {
  private final TransactionTreeView view;
  private final TransactionFrame frame;
  private final LogActionContext actionContext;
  private final ClientContext clientContext;

  /**
   * Without an action context of its own the model uses the one of its frame, which the frame
   * creates after the model. The frame also hands in its transfer panel, which the model does not
   * read: the frame's runner reports the transfers.
   */
  public TransactionModel(TransactionTreeView view, TransactionFrame frame, LogActionContext actionContext,
      ClientContext clientContext, TransferStatusPanel progress) {
    this.view = Preconditions.checkNotNull(view);
    this.frame = Preconditions.checkNotNull(frame);
    this.actionContext = actionContext;
    this.clientContext = Preconditions.checkNotNull(clientContext);
    view.getTree().addTreeSelectionListener(this);
    applyEnabled();
  }

  public TransactionTreeView getView() {
    return view;
  }

  public void valueChanged(TreeSelectionEvent e) {
    fireChanged();
  }

  /**
   * Called after the tree got new content: the selection may now stand for other transactions,
   * so the actions are refreshed.
   */
  public void reset() {
    fireChanged();
  }

  /**
   * The displayer that shows a dialog over the transactions; while it shows, the actions pause.
   */
  public ValueSource getSelectedIn(ValueSource displayer) {
    return wrap(displayer);
  }

  /**
   * The transactions of the selected revision rows and, without duplicates, those of the selected
   * file rows' revisions.
   */
  public List getEntries(boolean includeWithoutPath) {
    final List entries = new ArrayList();
    for (Iterator it = view.getSelectedRevisionNodes().iterator(); it.hasNext();) {
      addEntry(entries, ((RevisionTreeNode) it.next()).getNode(), includeWithoutPath);
    }
    for (Iterator it = view.getSelectedItemNodes().iterator(); it.hasNext();) {
      final Object parent = ((NodeWrapper) it.next()).getParentNode();
      if (parent instanceof RevisionTreeNode) {
        addEntry(entries, ((RevisionTreeNode) parent).getNode(), includeWithoutPath);
      }
    }
    return entries;
  }

  /**
   * The entries when the selection is of an accepted kind: revision rows (revisions) or file rows
   * (files); a mixed selection needs both.
   */
  public List getFilteredEntries(boolean revisions, boolean files, boolean includeWithoutPath) {
    final boolean hasRevisions = !view.getSelectedRevisionNodes().isEmpty();
    final boolean hasFiles = !view.getSelectedItemNodes().isEmpty();
    if ((hasRevisions && !revisions) || (hasFiles && !files)) {
      return Collections.emptyList();
    }
    return getEntries(includeWithoutPath);
  }

  /**
   * Every transaction the view lists, selected or not.
   */
  public List getAllEntries() {
    final List all = view.getSelectedRoots();
    return all != null ? all : Collections.emptyList();
  }

  public List getSelectedEntries() {
    return getFilteredEntries(true, true, false);
  }

  /**
   * A transaction's log starts at its own URL and revision and follows the watched location.
   */
  public LogBatch getLogContext(LogEntry entry) {
    final TransactionRevision revision = (TransactionRevision) entry;
    final RepositoryLocation watched = revision.getKey().getUrl();
    return new LogBatch(new FixedRevisionLocation(revision.getUrl(), revision.getRevisionNumber()), watched, watched,
        revision.getLogEntry().getRepositoryPath());
  }

  /**
   * Transactions belong to no working copy.
   */
  public PathRevision2 getPathRevision(LogEntry entry) {
    return null;
  }

  /**
   * The transactions have no filter of their own, so a task runs as it is.
   */
  public AbstractProjectTask translateFilter(AbstractProjectTask task) {
    return task;
  }

  public LogActionContext getActionContext() {
    return actionContext != null ? actionContext : frame.getTree();
  }

  public ClientProvider createPrimaryQuery() {
    return clientContext.getClientProvider();
  }

  private static void addEntry(List entries, TransactionRevision revision, boolean includeWithoutPath) {
    if (revision != null && !entries.contains(revision) && (includeWithoutPath || revision.getUrl() != null)) {
      entries.add(revision);
    }
  }
}
