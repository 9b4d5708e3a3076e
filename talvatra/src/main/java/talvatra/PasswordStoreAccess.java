package talvatra;

/**
 * Represents a single password or passphrase and routes access to
 * the password store.
 */
public interface PasswordStoreAccess {

    public boolean isStoreOpen();

    public boolean isUsingMasterPassword();

    public String getPassword(PasswordRequest passwordRequest) throws PasswordStoreCancelledException;

    public void storePassword(String secret, boolean afterUsage, PasswordRequest passwordRequest) throws PasswordStoreCancelledException;
}
