/*
 * Callback receiving one non-null ChangeEvent2 per message.
 */
package talvatra;

public interface MessageListener {
  void onMessage( /*@NotNull*/ ChangeEvent2 event );
}
