package talvatra;

/**
 * Joins Dispatcher and TaskRunner into one type and declares nothing of its own.
 */
public interface ProjectEventSource extends Dispatcher, TaskRunner {
}
