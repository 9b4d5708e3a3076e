package talvatra;

/**
 * Can be thrown by tasks to indicate that user input was insufficient
 * and the running of dialog should not occur.
 */
public final class ValidationException
  extends Exception
{
  /**
   * Creates a new exception with a default message.
   */
  public ValidationException()
  {
  }


  /**
   * Creates a new exception with a message to be displayed in the dialog's
   * instruction panel.
   *
   * @param message The message to be displayed in the dialog's instruction panel.
   */
  public ValidationException(String message)
  {
    // A null message lets runTasks show its error title instead; the no-argument form serves
    // silent failures.
    super(message);
  }
}
