/*
 * Creates a MoveExecutor from a listener, a move-all flag and contexts.
 */
package talvatra;

public interface MoveExecutorFactory {
  MoveExecutor create(ComponentVisitorListener listener, boolean moveAll, ExecutionContext context, RevisionChooserContext session, ValueSource cache);
}
