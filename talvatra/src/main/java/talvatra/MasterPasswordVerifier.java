package talvatra;

/**
 * Checks an entered master password against the encrypted part of a password store.
 */
final class MasterPasswordVerifier {
    private final PasswordStoreFile store;

    MasterPasswordVerifier(PasswordStoreFile store) {
        this.store = store;
    }

    /**
     * False for a wrong password and for a store that cannot be read.
     */
    public boolean verify(String password) {
        try {
            return store.checkPassword(Strings.hashKey(password));
        } catch (Exception e) {
            return false;
        }
    }
}
