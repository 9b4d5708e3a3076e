package talvatra;

import javax.swing.SwingUtilities;

/**
 * Forwards element change messages to the Swing event thread as task submissions, but drops them
 * while async runs are off or the runner is suspended.
 */
class TaskRunnerListener
  implements MessageListener
{
  final AbstractTaskRunner runner;


  TaskRunnerListener(AbstractTaskRunner runner)
  {
    this.runner = runner;
  }


  public void onMessage(ChangeEvent2 event)
  {
    if (!runner.asyncEnabled || runner.suspendCount > 0)
    {
      return;
    }

    SwingUtilities.invokeLater(new TaskDispatchRunnable(this, event));
  }
}
