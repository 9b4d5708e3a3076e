package talvatra;

/**
 * The application context that windows and actions hand their work to: it runs tasks on the
 * thread it chooses and creates the change master password action.
 */
public interface ActionContext2 {
  /**
   * Runs the task; the context decides on which thread.
   */
  void execute(Runnable task);

  default void schedule(Runnable task) {
    execute(task);
  }

  default void submit(Runnable task) {
    execute(task);
  }

  Action2 createAction(ValueSource dialogParent);
}
