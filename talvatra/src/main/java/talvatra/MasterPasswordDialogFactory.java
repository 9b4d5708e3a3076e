package talvatra;

/**
 * Creates the dialog that sets the master password of a new password store (run on the EDT).
 */
final class MasterPasswordDialogFactory implements Factory {
    final PasswordPrompter prompt;
    final PasswordStoreFile store;

    MasterPasswordDialogFactory(PasswordPrompter prompt, PasswordStoreFile store) {
        this.prompt = prompt;
        this.store = store;
    }

    public SetMasterPasswordDialog create() {
        return new SetMasterPasswordDialog(store.getFile());
    }
}
