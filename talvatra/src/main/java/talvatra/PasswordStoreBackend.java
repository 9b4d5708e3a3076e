package talvatra;

/**
 * What a {@link LazyStoredValue} asks of the store that holds it: to load the stored phrases
 * (prompting through the request when needed) before a value is read or replaced.
 */
interface PasswordStoreBackend {

    /**
     * Loads the phrases if {@code load} is set; a null request tries without prompting. A cancelled
     * prompt surfaces as {@link PasswordStoreCancelledException}.
     */
    void ensureLoaded(boolean load, PasswordRequest passwordRequest);
}
