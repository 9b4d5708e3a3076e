/*
 * Deferred job that submits the changed element to the runner, which runs it first and then the
 * other tasks.
 */
package talvatra;

class TaskDispatchRunnable
  implements Runnable
{
  final ChangeEvent2 event;
  final TaskRunnerListener listener;


  TaskDispatchRunnable(TaskRunnerListener listener, ChangeEvent2 event)
  {
    this.listener = listener;
    this.event = event;
  }


  public void run()
  {
    listener.runner.submitTask((FormElement) event);
  }
}
