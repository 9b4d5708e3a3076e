package talvatra;

/**
 * Runs callbacks on the browser's job queue, exposes that queue and can be reset.
 */
public interface ViewComponent
{
	void addCallback(Callback callback);

	Dispatcher getModel();

	void reset();
}
