/*
 * Turns change-set model operations into background tasks. The rename, assign and remove hooks
 * each build a task from the stored client provider, host and working copy. Each task is then
 * scheduled with progress on the runnable manager. The operation itself never changes the model;
 * the tasks do that later on the event thread. One StatusFilter is created per operation and
 * shared by the rename and assign tasks; the remove task takes none.
 */
package talvatra;

import java.util.Set;

public final class ChangeSetOperation extends ChangeSetActions {
  private final WorkingCopy source;
  private final RunnableManager taskQueue;
  private final ClientProvider taskFactory;
  private final ValueSource host;
  private final StatusFilter selectionFilter;

  public ChangeSetOperation(final ChangeSetCallback diffProvider, final WorkingCopy theSource, final ClientProvider theFactory, final RunnableManager theQueue, final ValueSource theHost) {
    super(diffProvider);
    this.source = theSource;
    this.taskQueue = theQueue;
    this.taskFactory = theFactory;
    this.host = theHost;

    // Created once here, so every task this operation schedules sees the same filter instance.
    this.selectionFilter = new StatusFilter();
  }

  @Override
  protected void applyRename(final ChangeSetModel theModel, final ChangeSet changeSet, final String message, final ChangeSetCallback theCallback) {
    // A rename is carried out by re-applying the changelist under the new message. Entries that
    // then fall out are unassigned by UnassignedFilesTask.
    final UnassignedFilesTask operation = new UnassignedFilesTask(changeSet,
                                                                  message,
                                                                  theModel,
                                                                  theCallback,
                                                                  taskFactory,
                                                                  host, selectionFilter);
    // The call returns once the task is queued; the model changes later, when the task posts its
    // event-thread steps.
    taskQueue.scheduleWithProgress(operation);
  }

  @Override
  public void applyAssign(final ChangeSetModel theModel, final Set theEntries, final ChangeSet changeSet, final ChangeSetCallback theCallback) {
    // The entry set is copied inside ChangeSetAddTask, so the caller may reuse theEntries after
    // this call.
    final ChangeSetAddTask operation = new ChangeSetAddTask(source,
                                                            taskFactory,
                                                            host,
                                                            theEntries,
                                                            changeSet,
                                                            theModel,
                                                            theCallback, selectionFilter);

    taskQueue.scheduleWithProgress(operation);
  }

  @Override
  protected void applyRemove(final ChangeSetModel theModel, final ChangeSet changeSet, final ChangeSetCallback theCallback) {
    // The remove task needs the working copy to walk its root nodes for changelist members.
    final ChangeSetRemoveTask operation = new ChangeSetRemoveTask(taskFactory,
                                                                  host,
                                                                  source,
                                                                  changeSet,
                                                                  theModel,
                                                                  theCallback);
    taskQueue.scheduleWithProgress(operation);
  }
}
