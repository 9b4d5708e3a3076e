/*
 * Applies the refresh delay from changed settings to the manager's timer while holding the
 * manager's lock. Other setting changes are not acted on here.
 */
package talvatra;

class TransactionSettingsListener implements ValueListener {
    final TransactionManager manager;

    TransactionSettingsListener(TransactionManager manager) {
        this.manager = manager;
    }

    public void onSettingsChanged(TransactionApplicationSettings settings) {
        synchronized (manager) {
            manager.setRefreshDelay(settings.getRefreshDelaySecs());
        }
    }

    public void onValue(Object value) {
        onSettingsChanged((TransactionApplicationSettings) value);
    }
}
