/*
 * Tree view action that hands both its enabled check and its work to a ReportBuilder, passing the
 * view to each.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree view action that delegates its check and its work to a ReportBuilder.
 */
public final class ItemAction extends NodeAction<TreeLogView> {
  @NotNull
  private final ReportBuilder operation;

  @Nullable
  public static ItemAction create(ReportBuilder operation, TreeLogView treeView) {
    // When the view's preferences are invalid no action is created, so callers must handle null.
    if (!treeView.getPreferences().isValid()) {
      return null;
    }
    return new ItemAction(treeView, operation);
  }

  // private
  private ItemAction(TreeLogView treeView, ReportBuilder operation) {
    super(treeView);
    this.operation = Preconditions.assertNotNull(operation);

    // Registering in the constructor ties every created action to its view.
    treeView.registerAction(this);
  }

  protected boolean canApply(@NotNull TreeLogView treeView) {
    return operation.matchesAll(treeView);
  }

  protected void apply(@NotNull TreeLogView treeView) {
    operation.report(treeView);
  }
}
