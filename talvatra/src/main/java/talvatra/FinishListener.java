package talvatra;

/**
 * Told once a piece of work has finished, for example to release what was held while it ran.
 */
public interface FinishListener {
  void onFinished();
}
