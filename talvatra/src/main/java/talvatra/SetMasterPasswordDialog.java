/*
 * Lets the user set a new master password, typed twice, or choose none for the password store
 * file. The two radio buttons share one group, so only one of them is selected at a time, and
 * "use" starts selected. The content panel places the password fields under the first button and a
 * warning about the file under the second. dismiss checks the entries before the dialog closes,
 * and getPassword then reads the result.
 */
package talvatra;

import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * Sets a new master password (typed twice), or chooses to use none, for the password store file.
 */
final class SetMasterPasswordDialog extends DefaultActionPane {
    private final File file;
    private final JRadioButton useButton = new JRadioButton(PasswordTexts.getUseFollowingPasswordLabel(), true);
    private final JRadioButton noneButton = new JRadioButton(PasswordTexts.getNoMasterPasswordLabel());
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JPasswordField retypeField = new JPasswordField(20);

    SetMasterPasswordDialog(File file) {
        this.file = file;
        final ButtonGroup group = new ButtonGroup();
        group.add(useButton);
        group.add(noneButton);
        setTitle(PasswordTexts.getMasterPasswordTitle());
        setInstructions(PasswordTexts.getMasterPasswordDescription());
        setResizable(false);
    }

    @Override
    protected JComponent createContentPanel() {
        final TableGridLayoutFactory factory = new TableGridLayoutFactory();
        // Columns: a fixed 16-pixel indent, the labels, a gap, then the fields, which stretch.
        // Rows: use, password, retype, a gap, none, warning.
        factory.addColumnNoStretch(16);
        factory.addColumnNoStretch();
        factory.addColumnBetweenComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        factory.addRowNoStretch();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();
        factory.addRowNoStretch();
        // Each radio button spans all four columns from column 0, so its label and fields sit
        // indented beneath it.
        factory.addComponent(useButton, 0, 0, 1, 4);
        factory.addComponent(new JLabel(PasswordTexts.getMasterPasswordLabel() + ":"), 1, 1);
        factory.addComponent(passwordField, 1, 3);
        factory.addComponent(new JLabel(PasswordTexts.getRetypeLabel() + ":"), 2, 1);
        factory.addComponent(retypeField, 2, 3);
        factory.addComponent(noneButton, 4, 0, 1, 4);
        // The fixed-width div makes the label wrap the warning at 400 pixels instead of widening
        // the dialog.
        factory.addComponent(new JLabel("<html><div style=\"width:400px\">" + PasswordTexts.getNoMasterPasswordWarning(file) + "</div></html>"), 5, 1, 1, 3);
        return factory.getContainer();
    }

    /**
     * A master password must be given and typed the same twice.
     */
    @Override
    protected void dismiss() {
        // Fields are checked only while "use" is selected: choosing none closes the dialog
        // whatever they hold. An empty entry is caught first, so the mismatch message only appears
        // once a password is given.
        if (useButton.isSelected() && passwordField.getPassword().length == 0) {
            showMessage("Please enter a master password.");
        } else if (useButton.isSelected() && !new String(passwordField.getPassword()).equals(new String(retypeField.getPassword()))) {
            showMessage("The passwords do not match.");
        } else {
            super.dismiss();
        }
    }

    /**
     * The new master password, or null when none is to be used.
     */
    public String getPassword() {
        // Typed text is ignored when none is chosen.
        return useButton.isSelected() ? new String(passwordField.getPassword()) : null;
    }
}
