/*
 * Shows one working copy as the top group of the status tree, with a spinner icon until loading
 * finishes and then an icon chosen by failure and warnings. Loading goes through startLoad, which
 * highlights the node's path on the event dispatch thread, and then finishLoad, which records the
 * message and outcome, clears the highlight and marks the node loaded exactly once. The node's own
 * lock guards the message, loaded, failed and pendingLoad fields. Tree events are fired outside
 * that lock through fireChanged, which moves itself onto the event dispatch thread and asks the
 * parent root to update its loader.
 */
package talvatra;

import java.awt.Color;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Representation of the root node of a single working copy.
 */
public final class WorkingCopyNode extends GroupNode {
  private static final Icon DEFAULT_ICON = badge(Icons.getOutputFailureIcon());
  private static final Icon MODIFIED_ICON = badge(Icons.getOutputWarningIcon());
  private static final Icon CONFLICT_ICON = badge(Icons.getOutputSuccessIcon());

  @NotNull
  private final OperationListener eventHandler;
  @NotNull
  private final NodeEventSink entry;

  private String message;
  private boolean failed;
  private boolean loaded;
  @Nullable
  private PathHighlighter pendingLoad;

  public WorkingCopyNode(OperationListener listener, NodeEventSink entry) {
    super(DirectoryEntry.root());
    this.eventHandler = Preconditions.assertNotNull(listener);
    this.entry = entry;
  }

  public synchronized Icon getIcon() {
    if (!loaded) {
      return SpinnerIcons.currentFrame();
    }
    if (failed) {
      return DEFAULT_ICON;
    }
    if (getRoot().hasWarnings()) {
      return MODIFIED_ICON;
    }
    return CONFLICT_ICON;
  }

  public void render(StyledTextBuilder builder, Color secondaryColor) {
    builder.append(entry.getDisplayName());
    if (message != null) {
      builder.append(": ");
      // The message turns red only after a failed load; a message set while loading keeps the
      // default color.
      if (loaded && failed) {
        builder.setColor(Color.RED);
      }
      builder.append(message);
    }
    // The count shown comes from countEntries, not simply from this node's own visible count.
    int count = countEntries(this);
    if (count <= 0) {
      return;
    }
    builder.append(" ");
    builder.setColor(secondaryColor);
    builder.append("(");
    builder.append(String.valueOf(count));
    builder.append(" ");
    builder.append(count == 1 ? "entry" : "entries");
    builder.append(")");
  }

  public synchronized boolean isPending() {
    return !loaded;
  }

  public void setMessage(String message) {
    synchronized (this) {
    	this.message = message;
    }
    fireChanged();
  }

  public void finishLoad(String message, boolean failed) {
    PathHighlighter toStop;
    synchronized (this) {
      // A second finishLoad fails this assertion, so each node finishes loading only once.
      Preconditions.assertTrue(!loaded);
      this.message = message;
      this.loaded = true;
      this.failed = failed;
      // The highlighter is taken under the lock but stopped outside it, so no highlighter call
      // runs while the lock is held.
      toStop = pendingLoad;
      pendingLoad = null;
    }
    if (toStop != null) {
      toStop.highlight(null);
    }
    fireChanged();
  }

  public void scheduleLoad() {
    EdtChecks.runOnEdt(new LoadChildrenRunnable(this));
  }

  public void startLoad() {
    EdtChecks.assertEdt();
    synchronized (this) {
      // Calling startLoad after finishLoad does nothing, so no highlight is left behind that
      // nothing would clear.
      if (loaded) {
        // already finished
        return;
      }
      pendingLoad = new PathHighlighter(getTreeModel().getTree(), null);
      pendingLoad.highlight(getTreePath());
    }
  }

  public OperationListener getEventHandler() {
    return eventHandler;
  }

  /**
   * The group the command's results are added to: this node itself.
   */
  public GroupNode getEntry() {
    return this;
  }

  final void fireChanged() {
    if (!SwingUtilities.isEventDispatchThread()) {
      // Off the event dispatch thread, the caller blocks until this same method has run on that
      // thread.
      EdtChecks.runAndWaitOnEdt(new FireUpdateRunnable(this));
      return;
    }
    ObservableTreeModel model = getTreeModel();
    // A node that is not yet attached to a parent has no model and fires nothing.
    if (model == null) {
      return;
    }
    model.fireNodesChanged(new TreeModelEvent(model.getTree(), getTreePath()));
    TreeNode3 parent = getParentNode();
    if (parent instanceof StatusTreeRoot) {
      StatusTreeRoot root = (StatusTreeRoot) parent;
      // The root's loader is updated because its enabled state depends on which nodes are still
      // pending.
      root.reloadLoader();
    }
  }

  private static int countEntries(GroupNode start) {
    int count = start.getVisibleCount();
    Set groups = start.getGroups();
    int groupCount = groups.size();
    // With 5 direct changes and no subgroups the result is 5. With exactly one subgroup, that
    // subgroup's count is used. With several subgroups, only one whose path equals
    // Messages.TOP_LEVEL counts, and otherwise the result is 0. An empty node with no groups also
    // ends at 0 through the empty loop.
    if (count == 0 || groupCount != 0) {
      if (groupCount != 1) {
        for (Iterator it = groups.iterator(); it.hasNext();) {
          GroupNode group = (GroupNode) it.next();
          if (group.getRoot().getPath().equals(Messages.TOP_LEVEL)) {
            // use the count of the top-level group
            return group.getVisibleCount();
          }
        }
        return 0;
      }
      else {
        // got only one subgroup - return number of changes there
        return ((GroupNode) groups.iterator().next()).getVisibleCount();
      }
    }
    else {
      // only contains changes without subgroups
      return count;
    }
  }

  private static Icon badge(Icon icon) {
    Icon dirIcon = SpinnerIcons.getEmptyIcon();
    int width = dirIcon.getIconWidth();
    int height = dirIcon.getIconHeight();
    CompositeIcon combined = new CompositeIcon(width, height);
    IconLayer graphics = combined.addLayer();
    graphics.setIcon(icon);
    // The offsets center the icon on the empty icon's size; for example, a 10-pixel icon on a
    // 16-pixel base gets offset (16 - 10) / 2 = 3.
    graphics.setOffset((width - icon.getIconWidth()) / 2, (height - icon.getIconHeight()) / 2);
    return combined;
  }
}
