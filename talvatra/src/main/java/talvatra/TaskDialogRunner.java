/*
 * Task runner bound to a TaskDialog: statuses go to the dialog's message, and the dialog's form
 * check runs only after every task has passed.
 */
package talvatra;

class TaskDialogRunner
  extends AbstractTaskRunner
{
  final TaskDialog dialog;


  TaskDialogRunner(TaskDialog dialog)
  {
    this.dialog = dialog;
  }


  protected void showStatus(String message, boolean valid)
  {
    dialog.setMessage(message, valid);
  }


  protected void runTask(FormElement task) throws ValidationException
  {
    super.runTask(task);
    dialog.validateForm();
  }
}
