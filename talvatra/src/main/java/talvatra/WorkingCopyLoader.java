package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the results newly added under a working copy node of the output tree into view: the
 * node and its directory groups are expanded on the event dispatch thread, once the node is part
 * of a tree.
 */
final class WorkingCopyLoader {
  @NotNull
  private final WorkingCopyNode node;

  WorkingCopyLoader(@NotNull WorkingCopyNode node) {
    this.node = Preconditions.assertNotNull(node);
  }

  public void start() {
    EdtChecks.runLaterOnEdt(new Runnable() {
      public void run() {
        if (node.getTreeModel() == null || node.getTreeModel().getTree() == null) {
          return;
        }
        node.expand();
        for (Iterator it = node.getGroups().iterator(); it.hasNext();) {
          ((GroupNode) it.next()).expand();
        }
      }
    });
  }
}
