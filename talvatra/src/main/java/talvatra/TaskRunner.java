package talvatra;

/**
 * Runs callbacks in the background, one after another. Callers name the one operation schedule,
 * submit, execute, start or enqueue: implementations write schedule and the others hand on to it.
 */
public interface TaskRunner {
	void schedule(Callback task);

	default void submit(Callback task) {
		schedule(task);
	}

	default void execute(Callback task) {
		schedule(task);
	}

	default void start(Callback task) {
		schedule(task);
	}

	default void enqueue(Callback task) {
		schedule(task);
	}
}
