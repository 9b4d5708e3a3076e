package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Executes a set of tasks.
 */
public abstract class AbstractTaskRunner
{
  /**
   * Run order is registration order. TaskRegistrar adds each task here and its ActionVisitor to
   * handlers together, so every task has a handler.
   */
  final List tasks = new ArrayList();
  final Map handlers = new HashMap();
  /**
   * Text fields not yet flagged: while one is empty and is not the element just changed, its
   * failure is reported without a message. Its first failure with text, or as the changed element,
   * removes it, so later failures show their message.
   */
  private final Set completed = new HashSet();
  final MessageListener listener = new TaskRunnerListener(this);
  /**
   * Nesting counter; change events are dropped while it is above zero.
   */
  int suspendCount;
  /**
   * Change events are dispatched only while true; TaskDialog turns it on after the first run and
   * off on close.
   */
  boolean asyncEnabled;


  protected abstract void showStatus(String message, boolean valid);


  public void setAsyncEnabled(boolean asyncEnabled)
  {
    this.asyncEnabled = asyncEnabled;
  }


  /**
   * Calls must pair; resuming more often than suspending fails the state check.
   */
  public void setSuspended(boolean suspended)
  {
    if (suspended)
    {
      suspendCount++;
    }
    else
    {
      Preconditions.checkState(suspendCount > 0);
      suspendCount--;
    }
  }


  /**
   * Creates a <code>ComponentVisitorListener</code> that
   * registers the visited components.
   *
   * @return A new registrar
   */
  public final ComponentVisitorListener createRegistrar()
  {
    return new TaskRegistrar(this);
  }


  /**
   * Runs all operations with progressive completions.
   */
  public void run()
  {
    // First pass with no changed element: a failure only shows the incomplete status with no
    // message, so an untouched form opens without error text.
    try
    {
      runTask((FormElement) null);
      showStatus(null, true);
    }
    catch (ValidationException e)
    {
      showStatus(null, false);
    }
  }


  /**
   * Rebuilds the set of progressively completable components.
   */
  public void rebuildCompletedSet()
  {
    // Every text field, including one wrapped in a CheckableField, starts over as not yet flagged.
    completed.clear();

    for (final Object task : tasks)
    {
      TextFieldBase completable = asCompletable((FormElement) task);
      if (completable != null)
      {
        completed.add(completable);
      }
    }
  }


  public boolean runTasks(String errorTitle)
  {
    return runTasksWithMessage(null, errorTitle);
  }


  /**
   * Implements the main logic of running the tasks.
   *
   * @param skip If <code>non null</code>, then the specified element is run first.
   * @throws ValidationException User did not provide sufficient input to run tasks.
   */
  protected void runTask(FormElement skip) throws ValidationException
  {
    // The changed element runs first and is marked as such; the loop skips it so it runs once. The
    // first failure stops all remaining tasks.
    if (skip != null)
    {
      executeTask(skip, true);
    }

    for (final Object task : tasks)
    {
      final FormElement event = (FormElement) task;
      if (event == skip)
      {
        continue;
      }

      executeTask(event, false);
    }
  }


  /**
   * Checks whether a task should be run.
   *
   * @param task A task element
   * @return <code>true</code> if the task should be run
   */
  protected boolean shouldRun(FormElement task)
  {
    // Disabled tasks are skipped and can never fail.
    return task.isEnabled();
  }


  private boolean runTasksWithMessage(FormElement skip, String errorTitle)
  {
    try
    {
      runTask(skip);
      showStatus(null, true);
      return true;
    }
    catch (ValidationException e)
    {
      final String message = e.getMessage();
      // A failure without a message falls back to errorTitle, which may itself be null.
      showStatus(message != null ? message : errorTitle, false);
      return false;
    }
  }


  /**
   * Runs after a change event with the changed element first; the outcome is only shown, not
   * returned.
   */
  void submitTask(FormElement event)
  {
    Preconditions.checkNotNull(event);
    runTasksWithMessage(event, null);
  }


  /**
   * A CheckableField is judged by its inner field; anything that is not a text field yields null.
   */
  final TextFieldBase asCompletable(FormElement comp)
  {
    if (comp instanceof CheckableField)
    {
      comp = ((CheckableField) comp).getField();
    }

    if (comp instanceof TextFieldBase)
    {
      return (TextFieldBase) comp;
    }
    else
    {
      return null;
    }
  }


  private void executeTask(FormElement task, boolean skip) throws ValidationException
  {
    if (!shouldRun(task))
    {
      return;
    }

    try
    {
      ActionVisitor action = (ActionVisitor) handlers.get(task);
      // A task with no registered handler fails this check.
      Preconditions.checkNotNull(action);
      action.visit(task);
    }
    catch (ValidationException e)
    {
      TextFieldBase completable = asCompletable(task);
      if (completable != null && completed.contains(completable))
      {
        // Empty field that is not the one just changed: fail silently so untouched fields show no
        // error yet.
        if (!skip && completable.getTextOrNull() == null)
        {
          // No text at all, fail without a message
          throw new ValidationException();
        }
        else
        {
          // Drop it from the completed set
          completed.remove(completable);
        }
      }

      // Pass on
      throw e;
    }
  }
}
