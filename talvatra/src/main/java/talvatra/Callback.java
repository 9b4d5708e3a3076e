package talvatra;

/**
 * A piece of work that runs in the background with a progress sink and a cancel flag.
 * Implementations name the run method differently and override one of execute, run, onEvent,
 * performTask, runTask, handleResult or onChanged; the other names lead to it.
 */
public interface Callback {

  default void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    run(settings, cancelFlag);
  }

  default void run(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    onEvent(settings, cancelFlag);
  }

  default void onEvent(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    performTask(settings, cancelFlag);
  }

  default void performTask(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    runTask(settings, cancelFlag);
  }

  default void runTask(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    handleResult(settings, cancelFlag);
  }

  default void handleResult(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    onChanged(settings, cancelFlag);
  }

  default void onChanged(ExecutionSettings settings, CancelFlag2 cancelFlag) {
    execute(settings, cancelFlag);
  }
}
