/*
 * A modal prompt for a submenu name: prompt shows the dialog and returns the entered name. The OK
 * action is enabled only while the field's text is not null, and this is rechecked on every change
 * message. dismiss does nothing while the name is null.
 */
package talvatra;

import javax.swing.JComponent;

final class SubMenuNameDialog extends DefaultActionPane implements MessageListener {
    private final TextFieldItem nameField = new TextFieldItem("Sub Menu Name");

    public static String prompt(ValueSource valueSource) {
        final SubMenuNameDialog dialog = new SubMenuNameDialog();
        // Returns null when Dialogs.confirm reports false.
        if (!Dialogs.confirm(dialog, valueSource)) {
            return null;
        }
        return dialog.getName();
    }

    private SubMenuNameDialog() {
        nameField.setColumnCount(20);
        nameField.listenChanges();
        nameField.addListener(this);
        setTitle("Add Menu");
        // Sets the initial OK state, since no change message arrives until the field changes.
        updateOkState();
    }

    @Override
    protected JComponent createContentPanel() {
        final JComponent panel = EditorLayouts.createSimpleEditor(nameField);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    public void onMessage(ChangeEvent2 event) {
        updateOkState();
    }

    @Override
    protected void dismiss() {
        if (null != getName()) {
            super.dismiss();
        }
    }

    private String getName() {
        return nameField.getTextOrNull();
    }

    private void updateOkState() {
        getOkAction().setEnabled(getName() != null);
    }
}
