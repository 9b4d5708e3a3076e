package talvatra;

/**
 * Exception thrown if access to the password store has been cancelled, e.g. in
 * {@link PasswordStoreHandle#ensureUnlocked(PasswordRequest)}.
 * 
 * One possible cause is that {@link PasswordAccess#getPassword(PasswordStoreFile)} or
 * {@link PasswordAccess#getPassphrase(PasswordStoreFile)} have been cancelled by the user.
 */
public class PasswordStoreCancelledException extends Exception {

    public PasswordStoreCancelledException() {
        super("Access to password store cancelled.");
    }
}
