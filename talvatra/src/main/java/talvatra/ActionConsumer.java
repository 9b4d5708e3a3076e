/*
 * Callback interface whose single method receives one Action2 to act on.
 */
package talvatra;

public interface ActionConsumer {
  void accept(Action2 action);
}
