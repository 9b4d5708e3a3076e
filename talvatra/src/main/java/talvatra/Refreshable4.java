/*
 * Callback for objects that can be told to refresh, as called by RefreshNotifier.
 */
package talvatra;

public interface Refreshable4 {
    void refresh();
}
