package talvatra;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Repository > Change Master Password: asks for the current master password (if one is set) and
 * a new one. Between two master passwords the stored passwords are re-encrypted; choosing none, or
 * setting one where there was none, starts the store afresh.
 */
final class ChangeMasterPasswordAction extends Action2 {
  private final PasswordStoreFile store;
  private final ValueSource context;

  ChangeMasterPasswordAction(PasswordStoreFile store, ValueSource context) {
    super(PasswordTexts.getLocalizedChangeTitle());
    this.store = store;
    this.context = context;
  }

  @Override
  public void execute() {
    try {
      String oldKey = null;
      if (store.needsPassword()) {
        EnterMasterPasswordDialog enter = new EnterMasterPasswordDialog(new MasterPasswordVerifier(store));
        if (!Dialogs.confirm(enter, context)) {
          return;
        }
        oldKey = Strings.hashKey(enter.getPassword());
      }
      SetMasterPasswordDialog dialog = new SetMasterPasswordDialog(store.getFile());
      dialog.setTitle(PasswordTexts.getLocalizedChangeTitle());
      dialog.setInstructions(PasswordTexts.getChangeMasterPasswordInfo());
      if (!Dialogs.confirm(dialog, context)) {
        return;
      }
      if (oldKey != null && dialog.getPassword() != null) {
        store.changePassword(oldKey, dialog.getPassword());
      } else {
        store.initializeMasterPassword(dialog.getPassword());
      }
    } catch (IOException e) {
      Dialogs.showError(PasswordTexts.getChangeMasterPasswordTitle(), e.getMessage(), null, context);
    } catch (GeneralSecurityException e) {
      Dialogs.showError(PasswordTexts.getChangeMasterPasswordTitle(), e.getMessage(), null, context);
    }
  }
}
