package talvatra;

import javax.swing.Icon;

/**
 * A dialog that validates its form elements through registered tasks.
 */
public abstract class TaskDialog extends InstructionDialog
{
  private final AbstractTaskRunner runner = new TaskDialogRunner(this);


  /**
   * Creates an instruction dialog.
   *
   * @param title        The dialog title
   * @param instructions A short instruction text
   */
  protected TaskDialog(String title, String instructions)
  {
    this(title, instructions, null);
  }


  /**
   * Creates an instruction dialog.
   *
   * @param title        The dialog title
   * @param instructions A short instruction text
   * @param needle       An icon for the instructions panel
   */
  protected TaskDialog(String title, String instructions, Icon needle)
  {
    super(title, instructions, needle);
  }


  protected void onWindowOpened()
  {
    super.onWindowOpened();
    // Order matters: the set is rebuilt before the first run so empty fields fail silently, and
    // async starts afterwards so changes made during that run are not dispatched.
    runner.rebuildCompletedSet();
    runner.run();
    runner.setAsyncEnabled(true);
  }


  protected void close(int result)
  {
    super.close(result);
    // From now on change events are dropped, so no task runs against a closed dialog.
    runner.setAsyncEnabled(false);
  }


  protected final void setSuspended(boolean suspended)
  {
    runner.setSuspended(suspended);
  }


  protected final ComponentVisitorListener getRegistrar()
  {
    return runner.createRegistrar();
  }


  protected final ComponentVisitorListener getVisitorListener()
  {
    return getRegistrar();
  }


  /**
   * Checks whether the form is valid, and throws a <code>ValidationException</code> if not.
   *
   * @throws ValidationException User did not provide sufficient input to run tasks.
   */
  protected void validateForm() throws ValidationException
  {
    // Noop
  }


  protected final boolean runTasks()
  {
    // Re-runs all tasks; on failure the message is shown and false returned.
    return runner.runTasks(null);
  }
}
