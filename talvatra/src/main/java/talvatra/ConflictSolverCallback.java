/*
 * Writer callback handed to the conflict solver. When the solver asks for a writer, it builds the
 * solver window from the given title and context. It takes the registry, listener and merge
 * settings from the owning action's working-copy context.
 */
package talvatra;

class ConflictSolverCallback extends AbstractFileWriter {
  final ConflictSolverAction action;

  ConflictSolverCallback(ConflictSolverAction action, ConflictSolverContext context) {
    super(context);
    this.action = action;
  }

  @Override
  protected ConflictSolverDialog createWriter(String title, ConflictSolverContext context) {
    return ConflictSolverWindow.create(title, context, action.context.getWcContext().getRegistry(),
        action.context.getListener(), action.context.getMergeSettings());
  }
}
