/*
 * A task with a single no-argument, no-result execute call.
 */
package talvatra;

public interface Job {
  void execute();
}
