/*
 * Runs plugin jobs in one of two ways: in the background through the dispatcher with the given
 * progress viewer and thread policy, or blocking behind an operation dialog over the window. Both
 * paths wrap the job in JobRunnable, which clamps reported progress to 0..1.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;
import com.miratra.openapi.talvatra.thread.JobExecutor;

public final class JobExecutorImpl implements JobExecutor {
	private final Dispatcher progressContext;
	private final ExecutionSettings progressViewer;
	private final OperationCallbacks threadPolicy;
	private final ValueSource window;

	public JobExecutorImpl(Dispatcher progressContext, ExecutionSettings progressViewer, OperationCallbacks threadPolicy, ValueSource window) {
		this.progressContext = progressContext;
		this.progressViewer = progressViewer;
		this.threadPolicy = threadPolicy;
		this.window = window;
	}

	public void executeAsync(IJob postCommitJob) {
		progressContext.dispatch(new JobRunnable(postCommitJob), progressViewer, threadPolicy);
	}

	public void executeWait(String progressMessage, IJob job) {
		OperationDialog.show(new JobRunnable(job), progressContext, progressMessage, false, window);
	}
}
