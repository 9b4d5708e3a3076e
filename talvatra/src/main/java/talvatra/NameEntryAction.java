/*
 * Base dialog with one name field. On confirmation it asks a subclass to turn the entered name
 * into a task, keeps the dialog open if that fails, and stores the task for the caller to fetch
 * with getFormatterContext.
 */
package talvatra;

import javax.swing.JComponent;

abstract class NameEntryAction extends DefaultActionPane {
    private final TextFieldItem nameField;
    private final ValueSource context;
    /**
     * Null until a dismiss succeeds and set back to null by reset(), so callers read it only after
     * the dialog was confirmed.
     */
    private CommandTask operation;

    protected NameEntryAction(String title, String fieldDescription, ValueSource context) {
        this.context = Preconditions.checkNotNull(context);
        this.nameField = new TextFieldItem(fieldDescription);
        this.nameField.setColumnCount(20);
        
        this.setTitle(title);
        this.getLabelField().setText(ActionTexts.renameLabel());

        // build() runs after nameField is created, since createContentPanel places that field.
        build();
    }

    @Override
    protected final JComponent createContentPanel() {
        EditorLayouts layout = new EditorLayouts();

        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();

        layout.addRowNoStretch();

        layout.addEditor(this.nameField, 0, 0);

        JComponent container = layout.getContainer();
        if (container == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return container;
        }
    }

    @Override
    protected final void reset() {
        super.reset();

        this.operation = null;
    }

    @Override
    protected final void dismiss() {
        String name = nameField.getTextOrNull();
        // When the field yields null, an error is shown and the dialog stays open without creating
        // a task.
        if (name == null) {
            this.showError("Please enter a valid file name.");
            return;
        }

        CommandTask task = createOperation(name);
        // A null task means the subclass refused the name; both rename dialogs show their own
        // error first, and the dialog stays open.
        if(task == null) {
            return;
        }

        this.operation = task;

        super.dismiss();
    }

    protected abstract CommandTask createOperation(String name);

    protected final void setNameText(String text) {
        this.nameField.setTextValue(text);
    }

    public final CommandTask getFormatterContext() {
        return this.operation;
    }

    protected final void showError(String error) {
        Dialogs.showError(this.getTitle(), error, null, this.context);
    }
}
