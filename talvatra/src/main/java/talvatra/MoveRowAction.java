/*
 * Table action that opens a file comparison for the selected row's current move, with the deleted
 * source on one side and the added target on the other. canRun and performAction cast the
 * Condition to TableSelection and delegate to isEnabledFor and performMove. The comparison is
 * wrapped in a SimpleCommandJob and submitted to the task queue, not run inline.
 */
package talvatra;

final class MoveRowAction extends TableRowAction {
  private final WorkingCopyContext2 workingCopy;
  private final TaskRunner queue;
  private final StateListener options;
  private final ClientContext session;
  private final ValueSource handler;
  private final FrameFactory resolver;
  private final ActionContext2 monitor;

  public MoveRowAction(TableSelection table, WorkingCopyContext2 workingCopy, TaskRunner queue, StateListener options, ClientContext session, ValueSource handler, FrameFactory resolver, ActionContext2 monitor) {
    super(table);
    this.workingCopy = workingCopy;
    this.queue = queue;
    this.options = options;
    this.session = session;
    this.handler = handler;
    this.resolver = resolver;
    this.monitor = monitor;
    table.addListener(this);

    setTitle(DetectMovesStrings.getCompareLabel());
  }


  protected boolean isEnabledFor(TableSelection table) {
    if (table == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    MoveRow row = (MoveRow)table.getSelectedItem();
    // With no selected row the action is disabled.
    if (row == null) {
      return false;
    }
    // On Java 16 or later any selected row enables the action; otherwise both sides must pass
    // CompareJob.isCompareable.
    if (JavaVersion.isJava16OrLater()) {
      return true;
    }
    return CompareJob.isCompareable(row.getCurrent().getSource(), workingCopy) &&
           CompareJob.isCompareable(row.getCurrent().getTarget(), workingCopy);
  }

  protected void performMove(TableSelection table) {
    if (table == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    MoveRow row = (MoveRow)table.getSelectedItem();
    // With no selected row this returns without doing anything.
    if (row == null) {
      return;
    }

    RepoPath oldFile = row.getCurrent().getSource();
    RepoPath newFile = row.getCurrent().getTarget();

    // CompareFilesAction receives the same Java-version flag that isEnabledFor tested.
    SimpleCommandJob job = SimpleCommandJob.create(new CompareFilesAction(oldFile, newFile, JavaVersion.isJava16OrLater(), options, workingCopy, session, handler, resolver, monitor), session.createEditor(), handler);
    queue.submit(job);
  }

  @Override
  protected void performAction(Condition source) {
    performMove((TableSelection)source);
  }

  @Override
  protected boolean canRun(Condition source) {
    return isEnabledFor((TableSelection)source);
  }
}
