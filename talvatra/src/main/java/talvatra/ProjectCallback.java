/*
 * Single-method callback; startSession runs the one set as the project's shutdown hook.
 */
package talvatra;

public interface ProjectCallback {
  void run();
}
