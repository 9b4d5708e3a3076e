package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * What a merge (or its dry run) does to one path, as the change tree of the merge preview shows
 * it: a path is copied (added), deleted or modified; NONE for a path the merge leaves as it is, and
 * IGNORED for events that report no change of a path.
 */
public final class EventAction {
  public static final EventAction COPY = new EventAction("copy");
  public static final EventAction DELETE = new EventAction("delete");
  public static final EventAction MODIFY = new EventAction("modify");
  public static final EventAction NONE = new EventAction("none");
  public static final EventAction IGNORED = new EventAction("ignored");

  private final String name;

  private EventAction(String name) {
    this.name = name;
  }

  public static EventAction fromEvent(SVNEvent event) {
    final SVNEventAction action = event.getAction();
    if (action == SVNEventAction.UPDATE_ADD || action == SVNEventAction.ADD || action == SVNEventAction.COPY) {
      return COPY;
    }
    if (action == SVNEventAction.UPDATE_DELETE || action == SVNEventAction.DELETE) {
      return DELETE;
    }
    if (action == SVNEventAction.UPDATE_UPDATE || action == SVNEventAction.UPDATE_REPLACE
        || action == SVNEventAction.UPDATE_EXISTS || action == SVNEventAction.TREE_CONFLICT) {
      return MODIFY;
    }
    if (action == SVNEventAction.UPDATE_NONE) {
      return NONE;
    }
    return IGNORED;
  }

  public String toString() {
    return name;
  }
}
