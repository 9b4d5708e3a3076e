package talvatra;

/**
 * Asks the user for the master password of a {@link PasswordStoreFile}: the existing one
 * ({@link #getPassword}), a new one ({@link #getPassphrase}), and reports store errors.
 */
public interface PasswordAccess {

    String getPassword(PasswordStoreFile store) throws PasswordStoreCancelledException;

    String getPassphrase(PasswordStoreFile store) throws PasswordStoreCancelledException;

    void setPassword(String title, String text, String details);
}
