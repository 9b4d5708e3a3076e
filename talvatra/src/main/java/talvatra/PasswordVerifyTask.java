/*
 * A factory for the enter-password dialog, which checks input with a MasterPasswordVerifier over
 * the store. PasswordPrompter runs it through EdtChecks.callOnEdt, so the dialog is built on the
 * event thread.
 */
package talvatra;

class PasswordVerifyTask implements Factory {
  final PasswordStoreFile store;
  final PasswordPrompter prompt;

  PasswordVerifyTask(PasswordPrompter prompt, PasswordStoreFile store) {
    this.prompt = prompt;
    this.store = store;
  }

  public EnterMasterPasswordDialog create() {
    return new EnterMasterPasswordDialog(new MasterPasswordVerifier(store));
  }
}
