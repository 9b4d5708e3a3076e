package talvatra;

/**
 * A request for access to the password store: it hands out the feedback that asks the user for the
 * master password, or cancels.
 */
public interface PasswordRequest {

    PasswordAccess getFeedback() throws PasswordStoreCancelledException;
}
