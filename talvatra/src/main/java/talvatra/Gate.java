package talvatra;

/**
 * The light of one side of a ThreadTurnstile. isOpen is true while the light is green, that is
 * while the side is not running: open marks the side started (red), close marks it finished
 * (green again) and wakes the threads in awaitOpen.
 */
final class Gate {
	private boolean green;

	Gate(final boolean green) {
		this.green = green;
	}

	synchronized boolean isOpen() {
		return green;
	}

	/**
	 * Waits until the light is green. An interrupt does not end the wait; it is kept for the caller.
	 */
	synchronized void awaitOpen() {
		boolean interrupted = false;
		while (!green) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	synchronized void open() {
		green = false;
	}

	synchronized void close() {
		green = true;
		notifyAll();
	}
}
