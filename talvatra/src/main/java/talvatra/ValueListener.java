/*
 * Callback that ListenerList.fire calls with each fired value.
 */
package talvatra;

public interface ValueListener<T> {
  void onValue(T newValue);
}
