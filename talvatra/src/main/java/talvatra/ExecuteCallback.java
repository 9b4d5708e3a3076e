/*
 * Runs the wrapped task as a DiffCommand. Each call builds one from the parent's selection
 * context, the owner's handler and the listeners it receives. It then runs that command through a
 * runner from the selection, with the same settings and cancel flag.
 */
package talvatra;

class ExecuteCallback implements CommandTask {
    final CommandTask delegate;
    final DiffCallback parent;

    ExecuteCallback(DiffCallback parent, CommandTask delegate) {
        this.parent = parent;
        this.delegate = delegate;
    }

    public void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 scan, ExecutionSettings settings, CancelFlag2 cancel) {
        parent.selection.createRunner(new DiffCommand(this, parent.selection
          .getContext(), parent.owner.handler, listener, scan)).run(settings, cancel);
    }
}
