/*
 * Tree view action that hands the selected changes to a new ResolveTask, but only while a working
 * copy is available. It is enabled for a selected directory entry only when that entry is marked
 * actionable, and otherwise whenever a change is selected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree view action that passes the selected changes to a ResolveTask.
 */
public final class ResolveAction3 extends NodeAction<TreeLogView> {
  private final WorkingCopyHolder source;
  private final ProjectView filter;

  @Nullable
  public static ResolveAction3 create(TreeLogView treeView, WorkingCopyHolder source, ProjectView filter) {
    if (!treeView.getPreferences().isValid()) {
      return null;
    }
    return new ResolveAction3(treeView, source, filter);
  }

  // private
  private ResolveAction3(TreeLogView treeView, WorkingCopyHolder source, ProjectView filter) {
    super(treeView);
    this.source = Preconditions.assertNotNull(source);
    this.filter = Preconditions.assertNotNull(filter);
    treeView.registerAction(this);
  }

  protected boolean canApply(@NotNull TreeLogView treeView) {
    // apply asserts that the working copy is non-null, and it relies on this check having passed.
    if (source.getWorkingCopy() == null) {
      return false;
    }
    DirectoryEntry selectedEntry = treeView.getSelectedFileEntry();
    if (selectedEntry != null) {
      // A selected directory entry decides on its own, and the change selection is not consulted
      // in that case.
      return selectedEntry.isActionable();
    }
    return treeView.getSelectedChange() != null;
  }

  protected void apply(@NotNull TreeLogView treeView) {
    WorkingCopy workingCopy = source.getWorkingCopy();
    Preconditions.assertNotNull(workingCopy);
    new ResolveTask(this, workingCopy, filter).select(treeView.getSelectedChanges(true));
  }
}
