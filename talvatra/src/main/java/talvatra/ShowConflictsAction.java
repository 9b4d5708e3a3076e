/*
 * Action on the output tree that opens conflict resolution for the selected change. create returns
 * null when the view's preferences are not valid, so callers must handle a missing action.
 * Otherwise the constructor checks its dependencies for null and registers the action with the
 * view. The action is enabled only for a selected file whose change kind is CONFLICT. Running it
 * builds a ConflictSolver for that file's location and runs it through SimpleCommandJob with the
 * command context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final public class ShowConflictsAction extends NodeAction {
  private final CommandContext conflictTree;
  private final CompareContext conflictSource;
  private final ValueSource logFactory;
  private final FrameFactory commandSink;

  public static ShowConflictsAction create(TreeLogView view, CommandContext conflictTree, CompareContext conflictSource, FrameFactory commandSink, ValueSource logFactory) {
    if (!view.getPreferences().isValid()) {
      return null;
    }
    return new ShowConflictsAction(view, conflictTree, conflictSource, commandSink, logFactory);
  }

  private ShowConflictsAction(TreeLogView view, CommandContext conflictTree, CompareContext conflictSource, FrameFactory commandSink, ValueSource logFactory) {
    super(view);
    this.conflictTree = Preconditions.checkNotNull(conflictTree);
    this.conflictSource = Preconditions.checkNotNull(conflictSource);
    this.logFactory = Preconditions.checkNotNull(logFactory);
    this.commandSink = Preconditions.checkNotNull(commandSink);
    view.register(this);
  }

  protected boolean canShowConflicts(@NotNull TreeLogView view) {
    LabeledChange change = view.getSelectedChange();
    // Null when nothing is selected or the output tree is not the current selection.
    if (change == null)
      return false;

    return change.getNode().isFile() && change.getChangeKind() == ChangeKind3.CONFLICT;
  }

  protected void showConflicts(@NotNull TreeLogView view) {
    LabeledChange info = view.getSelectedChange();

    ConflictSolver solver = new ConflictSolver(info.getNode().getLocation(),
        conflictTree, view.getFileProvider(), conflictSource, logFactory, commandSink);
    SimpleCommandJob.run(conflictTree, solver);
  }

  @Override
  protected void performAction(Condition annexData) {
    showConflicts((TreeLogView) annexData);
  }

  @Override
  protected boolean canRun(Condition annexData) {
    return canShowConflicts((TreeLogView) annexData);
  }
}
