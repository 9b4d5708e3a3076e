/*
 * Adds and removes ChangeListener2 callbacks; PreferencesContext exposes one through getListeners.
 */
package talvatra;

public interface ListenerRegistry {
    void addListener(ChangeListener2 listener);
    void removeListener(ChangeListener2 listener);
}
