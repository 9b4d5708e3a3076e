package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

/**
 * Modify > Exclude from Update: after confirmation, sets the depth of the selected versioned
 * directories to "exclude", which removes them from the working copy and keeps later updates from
 * bringing them back. A working copy root cannot be excluded.
 */
public final class UpdateExcludeAction extends ConditionalAction {

  public UpdateExcludeAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    if (items.hasItems() || targets.isEmpty()) {
      return false;
    }
    for (Iterator it = targets.getTargets().iterator(); it.hasNext();) {
      final NodeInfo node = (NodeInfo) it.next();
      if (!node.isVersioned() || node.getParent() == null || !node.getParent().isVersioned()) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached: accepts takes no file table entries, only directories.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final boolean confirm = Dialogs.confirm("Exclude from Update",
        "Do you want to exclude the selected directories from the working copy?",
        "They are removed locally and later updates leave them out, until they are updated again with a depth.",
        "Exclude", false, context.getValueSource());
    if (!confirm) {
      return;
    }
    final List entries = new ArrayList();
    for (Iterator it = targets.getTargets().iterator(); it.hasNext();) {
      entries.add(LocationEntry2.of(((NodeInfo) it.next()).getLocation(), true));
    }
    CommandJob.run(context, new ExcludeTask(entries), Messages.title("Exclude from Update"));
  }

  /**
   * Updates each directory to depth "exclude".
   */
  static final class ExcludeTask implements CommandTask {
    private final List entries;

    ExcludeTask(List entries) {
      this.entries = entries;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                        ExecutionSettings settings, CancelFlag2 cancelFlag) throws org.tmatesoft.svn.core.SVNException {
      final SVNUpdateClient client = clientFactory.createUpdateClient(listener.createEventHandler(settings, cancelFlag));
      for (LocationEntry2 entry : (List<LocationEntry2>) entries) {
        client.doUpdate(entry.getFile(), SVNRevision.HEAD, SVNDepth.EXCLUDE, false, true);
        scanListener.onItemAdded(entry);
      }
    }
  }
}
