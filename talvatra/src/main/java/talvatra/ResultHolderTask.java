/*
 * Runs a factory and keeps its result or exception for later reading; the methods are synchronized
 * so another thread sees both once run has finished.
 */
package talvatra;

class ResultHolderTask implements Runnable {
	private final Factory task;
	private Object result;
	private Exception error;

	public ResultHolderTask(Factory task) {
		this.task = task;
	}

	public synchronized void run() {
		try {
			result = task.create();
		} catch (Exception e) {
			error = e;
		}
	}

	public synchronized Exception getError() {
		return error;
	}

	public synchronized Object getResult() {
		return result;
	}
}
