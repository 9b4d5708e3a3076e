/*
 * Answers password store requests with modal dialogs. Each dialog is built on the Swing event
 * thread and shown with Dialogs.confirm against the ValueSource context. A refusal becomes a
 * PasswordStoreCancelledException.
 */
package talvatra;

/**
 * The type of {@link PasswordRequest} passed around to the {@link PasswordStoreFile}
 * and {@link LazyStoredValue}, prompting the user with dialogs.
 */
public final class PasswordPrompter implements PasswordRequest, PasswordAccess {
    private final ValueSource context;
    final String password;

    public PasswordPrompter(String password, ValueSource context) {
        this.password = password;
        this.context = context;
    }

    /**
     * Returns itself, so the store's request.getFeedback() calls reach these dialog methods.
     */
    public PasswordAccess getFeedback() {
        return this;
    }

    public String getPassword(PasswordStoreFile store) throws PasswordStoreCancelledException {
        EnterMasterPasswordDialog dlg = (EnterMasterPasswordDialog) EdtChecks.callOnEdt(new PasswordVerifyTask(this, store));
        if (!Dialogs.confirm(dlg, context)) {
            throw new PasswordStoreCancelledException();
        }
        return dlg.getPassword();
    }

    /**
     * Follows the same flow as getPassword, but uses a dialog for setting a new master password;
     * doLoad asks for this when the file has no encrypted part yet.
     */
    public String getPassphrase(PasswordStoreFile store) throws PasswordStoreCancelledException {
        SetMasterPasswordDialog dlg = (SetMasterPasswordDialog) EdtChecks.callOnEdt(new MasterPasswordDialogFactory(this, store));
        if (!Dialogs.confirm(dlg, context)) {
            throw new PasswordStoreCancelledException();
        }
        return dlg.getPassword();
    }

    /**
     * Shows an informational dialog. doLoad uses it to report a read or decryption error before it
     * renames the file.
     */
    public void setPassword(String title, String text, String details) {
        Dialogs.showInfo(title, text, details, context);
    }
}
