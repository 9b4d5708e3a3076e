package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Locks > Unlock: releases the locks held on the selected files, or on the files below the
 * selected directories, after asking whether locks of other users are to be broken.
 */
public final class UnlockFilesAction extends ConditionalAction {

  public UnlockFilesAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.hasItems() && items.allHaveUrl() || targets.isAllVersioned() && !targets.isEmpty();
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    unlock(items.getEntries());
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    unlock(targets.getTargets());
  }

  private void unlock(Iterable nodes) {
    final ValueSource owner = context.getValueSource();
    final UnlockOptionsPanel panel = new UnlockOptionsPanel();
    if (!Dialogs.confirm(panel, owner)) {
      return;
    }
    final List entries = new ArrayList();
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      entries.add(((VersionedNode) iterator.next()).toSvnEntry());
    }
    CommandJob.run(context, new UnlockJob(entries, panel.isBreakLocks()), Messages.title("Unlock"));
  }
}
