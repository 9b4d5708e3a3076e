package talvatra;

/**
 * Joins Dispatcher and Session into one type and declares nothing of its own.
 */
public interface ProjectEventSource extends Dispatcher, Session {
}
