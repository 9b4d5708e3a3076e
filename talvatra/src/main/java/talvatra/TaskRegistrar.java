/*
 * Registers each visited form element as a task with its handler action: text fields start
 * reporting changes, the runner's listener is attached, and the element is appended in visit
 * order.
 */
package talvatra;

// Implements ComponentVisitorListener
class TaskRegistrar
  implements ComponentVisitorListener
{
  final AbstractTaskRunner runner;


  TaskRegistrar(AbstractTaskRunner runner)
  {
    this.runner = runner;
  }


  public void onVisit(FormElement event, ActionVisitor action)
  {
    Preconditions.checkNotNull(event);
    Preconditions.checkNotNull(action);
    // Visiting the same element twice fails this check.
    Preconditions.checkState(!runner.tasks.contains(event));

    final TextFieldBase completable = runner.asCompletable(event);
    if (completable != null)
    {
      completable.listenChanges();
    }

    event.addListener(runner.listener);
    runner.tasks.add(event);
    runner.handlers.put(event, action);
  }
}
