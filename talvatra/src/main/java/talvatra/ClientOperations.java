package talvatra;

/**
 * What the repository browser's tree asks of the model it belongs to: jobs (scans, listings) run
 * on the browser's job queue with the model's reload handling.
 */
public interface ClientOperations {
	void setHandler(Callback handler);
}
