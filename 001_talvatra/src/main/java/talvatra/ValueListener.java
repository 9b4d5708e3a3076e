package talvatra;

/**
 * Receives each value passed to ListenerList.fire.
 */
public interface ValueListener {
  void onValue(Object newValue);
}
