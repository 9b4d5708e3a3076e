/*
 * Receives a command task from the rollback flow, wraps it in an ExecuteCallback, and hands it to
 * the action context's listener together with the given title. Its fields are read by
 * ExecuteCallback when the wrapped task runs.
 */
package talvatra;

class DiffCallback implements CommandExecutor {
    final LogActionContext settings;
    final LogRevisionSource selection;
    final DiffAction owner;

    DiffCallback(DiffAction owner, LogActionContext settings, LogRevisionSource selection) {
        this.owner = owner;
        this.settings = settings;
        this.selection = selection;
    }

    public void execute(CommandTask task, CommandTitle context) {
        settings.getListener().execute(new ExecuteCallback(this, task), context);
    }
}
