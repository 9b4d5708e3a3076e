/*
 * Receives finished log results as a LogTaskListener and turns the flat revision list into a tree.
 * It then hands the tree to the event dispatch thread, where ChangeLoadTask opens the log view
 * with this loader's options.
 */
package talvatra;

import java.util.List;
import java.util.Map;

public final class ChangeLoader implements LogTaskListener {
  final RepoPath context;
  final boolean flag;
  final LogOptions parent;

  public static Map getParentMap() {
    return LogMenus.getKeyStrokeMap();
  }

  public static ActionRegistry2 getActionRegistry() {
    return LogMenus.getActionMap();
  }

  public ChangeLoader(LogOptions parent, boolean flag, RepoPath context) {
    super();
    this.context = context;
    this.flag = flag;
    this.parent = parent;
  }

  /**
   * Tree building runs on the calling thread; only view creation is deferred to the EDT.
   */
  public void run(List list, LogBatch target, LogActionContext logContext) {
    List tree = LogRevisionTreeBuilder.buildTree(list, target);
    EdtChecks.runOnEdt(new ChangeLoadTask(this, target, tree, logContext));
  }
}
