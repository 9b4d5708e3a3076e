/*
 * AbstractFileWriter whose createWriter opens a ConflictSolverWindow using the registry, dialogs
 * and application context of the solver given at construction.
 */
package talvatra;

/* package-local */ class ContextualFactory extends AbstractFileWriter {
  final ConflictSolver context;

  /* package-local */
  ContextualFactory(ConflictSolver solver, ConflictSolverContext solverContext) {
    super(solverContext);
    context = solver;
  }

  @Override
  protected ConflictSolverWindow createWriter(String name, ConflictSolverContext context) {
    return ConflictSolverWindow.create(name, context, this.context.repository.getRegistry(), this.context.dialogs, this.context.workingCopy.getApplicationContext());
  }
}
