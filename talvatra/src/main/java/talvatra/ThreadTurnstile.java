/*
 * Coordinates two sides, A and B, each with its own gate, through paired enter and leave calls.
 * Entering one side checks its own gate is open, waits on the other side's gate, then opens its
 * own; leaving checks its own gate is not open and closes it. Both enter methods are synchronized,
 * so only one caller at a time can wait in either of them.
 */
package talvatra;

public class ThreadTurnstile {
	private static final Logger2 LOG = LoggerFactory2.getLogger("q.thread");


	private final Object lock = new Object();
	private final Gate aGate = new Gate(true);
	private final Gate bGate = new Gate(true);

	/**
	 * True while enterA waits on B's gate; written under lock.
	 */
	private boolean switching;

	public synchronized void enterA() {
		Preconditions.checkState(aGate.isOpen());

		// With debug on, the stack of the caller about to wait is logged to show who blocks.
		if (LOG.isDebugEnabled() && !bGate.isOpen()) {
			LOG.debug("Going to wait for B getting green", new Throwable());
		}

		synchronized (lock) {
			switching = true;
		}

		bGate.awaitOpen();
		aGate.open();
		LOG.debug("Starting A");

		synchronized (lock) {
			switching = false;
		}
	}

	public void leaveA() {
		Preconditions.checkState(!aGate.isOpen());
		LOG.debug("Finished A");
		aGate.close();
	}

	public synchronized void enterB() {
		Preconditions.checkState(bGate.isOpen());

		if (LOG.isDebugEnabled() && !aGate.isOpen()) {
			LOG.debug("Going to wait for A getting green", new Throwable());
		}

		aGate.awaitOpen();
		bGate.open();
		LOG.debug("Starting B");
	}

	public void leaveB() {
		Preconditions.checkState(!bGate.isOpen());
		LOG.debug("Finished B");
		bGate.close();
	}
}
