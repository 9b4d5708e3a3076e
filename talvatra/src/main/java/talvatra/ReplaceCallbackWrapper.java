/*
 * Command task that, when run, builds a ReloadTask2 from itself, the selection's repository link,
 * the action's value source and the given listeners, then executes it through the selection's task
 * factory.
 */
package talvatra;

class ReplaceCallbackWrapper implements CommandTask {
  final CommandTask delegate;
  final ReplaceCallback parent;

  ReplaceCallbackWrapper(ReplaceCallback parent, CommandTask delegate) {
    this.parent = parent;
    this.delegate = delegate;
  }

  public void run(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancel) {
    parent.selection.createTask(new ReloadTask2(this, parent.selection.getRepositoryLink(), parent.parent.context, listener, scanListener)).execute(settings, cancel);
  }
}
