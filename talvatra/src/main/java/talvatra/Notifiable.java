/*
 * Callback that RequestDispatcher.addListener registers on both of its refresh queues.
 */
package talvatra;

public interface Notifiable {
    void notifyChanged();
}
