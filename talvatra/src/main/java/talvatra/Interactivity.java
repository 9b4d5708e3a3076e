package talvatra;

/**
 * Whether authentication may still prompt the user: once a prompt was cancelled during a run,
 * the run goes on without prompting; reset marks that cancellation.
 */
public interface Interactivity {

	boolean isNonInteractive();

	void reset();
}
