/*
 * Flushes the navigator shared with a ConflictBlockFinder when run.
 */
package talvatra;

class ConflictBlockFinderTask implements Runnable {

	final ConflictBlockFinder selector;

	ConflictBlockFinderTask(ConflictBlockFinder selector) {
		this.selector = selector;
	}

	public void run() {
		selector.view.flush();
	}

}
