/*
 * A dialog with one password field whose closing is gated by a MasterPasswordVerifier. Each call
 * of dismiss checks the typed password; only a password the verifier accepts lets the dialog
 * close, otherwise a message is shown and the dialog stays open for another try. Callers can read
 * the password with getPassword.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * Asks for the master password of the password store; OK closes only once the verifier accepts it.
 */
final class EnterMasterPasswordDialog extends DefaultActionPane {
    private final MasterPasswordVerifier verifier;
    private final JPasswordField passwordField = new JPasswordField(20);

    EnterMasterPasswordDialog(MasterPasswordVerifier verifier) {
        this.verifier = verifier;
        setTitle(PasswordTexts.getMasterPasswordTitle());
        setInstructions(PasswordTexts.getMasterPasswordInfo());
        setResizable(false);
    }

    @Override
    protected JComponent createContentPanel() {
        // Label in column 0, a gap in column 1, and the field in column 2, the only column that
        // stretches on resize.
        final TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnNoStretch();
        factory.addColumnBetweenComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        factory.addComponent(new JLabel(PasswordTexts.getMasterPasswordLabel() + ":"), 0, 0);
        factory.addComponent(passwordField, 0, 2);
        return factory.getContainer();
    }

    @Override
    protected void dismiss() {
        // The verifier gets a String built anew from the field's characters on each call.
        if (verifier.verify(getPassword())) {
            super.dismiss();
        } else {
            showMessage("The master password is wrong.");
        }
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }
}
