package talvatra;

/**
 * One password or passphrase of a store, known by its id. A stored value is read from the store's
 * encrypted part only when it is first asked for.
 */
final class LazyStoredValue implements PasswordStoreAccess {
    private final int id;
    private final PasswordStoreBackend store;
    private boolean stored;
    private String cachedValue;

    LazyStoredValue(int id, boolean stored, PasswordStoreBackend store) {
        this.id = id;
        this.stored = stored;
        this.store = store;
    }

    public int getId() {
        return id;
    }

    public synchronized boolean isStoreOpen() {
        return stored;
    }

    public synchronized void setStored(boolean stored) {
        this.stored = stored;
    }

    /**
     * True when the value is known in memory, whether stored or only remembered for the session.
     */
    public synchronized boolean isUsingMasterPassword() {
        return cachedValue != null;
    }

    public synchronized String getCachedValue() {
        return cachedValue;
    }

    public synchronized void setCachedValue(String value) {
        cachedValue = value;
    }

    /**
     * A stored value not yet read loads the store first; null if there is no value.
     */
    public String getPassword(PasswordRequest passwordRequest) throws PasswordStoreCancelledException {
        store.ensureLoaded(getCachedValue() == null && isStoreOpen(), passwordRequest);
        return getCachedValue();
    }

    /**
     * To be stored, the store is loaded first, so that its other values are written back with this
     * one and a later load does not overwrite it.
     */
    public void storePassword(String secret, boolean store, PasswordRequest passwordRequest)
            throws PasswordStoreCancelledException {
        this.store.ensureLoaded(store, passwordRequest);
        synchronized (this) {
            cachedValue = secret;
            stored = store;
        }
    }
}
