package talvatra;

/**
 * A {@link Dispatcher} that queues the jobs of a window or wizard, such as the program's
 * RunnableManager or the repository wizard's own queue.
 */
public interface JobQueue extends Dispatcher {
}
