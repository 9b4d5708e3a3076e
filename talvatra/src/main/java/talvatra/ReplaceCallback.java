/*
 * Command executor that hands each task to the context's listener wrapped in a
 * ReplaceCallbackWrapper, keeping the action, context and selection for that wrapper to use.
 */
package talvatra;

class ReplaceCallback implements CommandExecutor {
  final LogActionContext context;
  final LogRevisionSource selection;
  final ReplaceRevisionAction parent;

  ReplaceCallback(ReplaceRevisionAction parent, LogActionContext context, LogRevisionSource selection) {
    this.parent = parent;
    this.context = context;
    this.selection = selection;
  }

  public void execute(CommandTask task, CommandTitle args) {
    context.getListener().execute(new ReplaceCallbackWrapper(this, task), args);
  }
}
