package talvatra;

/**
 * A session that also exposes a job queue and can be reset.
 */
public interface ViewComponent extends Session
{
	JobQueue getModel();

	void reset();
}
