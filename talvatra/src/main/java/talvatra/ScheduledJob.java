/*
 * Host callback behind JobActionServices.scheduleJob. It runs the plugin job and reports progress
 * through an unclamped JobProgressAdapter, and the cancel flag is not consulted.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;

class ScheduledJob implements Callback {
	final IJob job;
	final JobActionServices owner;

	 ScheduledJob(JobActionServices owner, IJob job) {
		this.owner = owner;
		this.job = job;
	}

	public void run(ExecutionSettings callback, CancelFlag2 cancelFlag) {
		job.execute(new JobProgressAdapter(this, callback));
	}
}
