package talvatra;

/**
 * A task that a worker thread runs: onStart before execute, onFinish after it or when the task is
 * dropped from the queue; cancel asks a running or queued task to stop.
 */
public interface TaskLifecycle {
  void onStart();

  void execute();

  void onFinish();

  void cancel();
}
