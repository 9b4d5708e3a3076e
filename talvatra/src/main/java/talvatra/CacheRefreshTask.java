/*
 * Refreshes the tree selection of the callback's browser model. RevisionChangeCallback posts this
 * task to the event thread.
 */
package talvatra;

class CacheRefreshTask implements Runnable {

	final RevisionChangeCallback callback;

	CacheRefreshTask(RevisionChangeCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.model.treeModel.getSelection().refresh();
	}
}
