package talvatra;

import java.io.File;

import javax.swing.JComponent;

/**
 * Dialog for creating or editing a single dictionary entry.
 */
final class DictionaryDialog extends IterableValueHolder implements ActionVisitor {

    /**
     * Field to edit the dictionary name.
     */
    private final TextFieldItem nameField;

    /**
     * Field to select the dictionary file.
     */
    private final FileChooserField fileField;

    /**
     * Creates a new dialog for asking for a single dictionary.
     *
     * @param title the dialog's title.
     * @param name  the dialog's name.
     * @param owner the component used as parent of the dialog.
     */
    public DictionaryDialog(String title, String name, ValueSource owner) {
        super(title, SpellCheckTexts.dictionaryDialogText(), name, owner);

        this.fileField = new FileChooserField(SpellCheckTexts.dictionaryFileText(), createFileChooser(owner), owner);
        this.nameField = new TextFieldItem("Name");

        // This runs after both fields exist, because the listeners are attached to them.
        addListeners(getComponentVisitors());
    }

    /**
     * The file must exist as a regular file. The name must be non-empty, after which processAll
     * runs processItem on every existing entry to detect duplicate names.
     */
    public void visit(FormElement component) throws ValidationException {
        if (component == fileField) {
            // first, make sure that entered file is readable
            final File file = fileField.getFile();
            if (file == null || !file.isFile()) {
                throw new ValidationException("Please select a dictionary file.");
            }
        } else if (component == nameField) {
            // second, make sure name is entered
            if (nameField.getTextOrNull() == null) {
                throw new ValidationException("Please enter a name.");
            }

            // in case name changes, we can check for duplicate names
            processAll();
        }
    }

    /**
     * Make sure that the name of the dictionary is not already used by the given entry.
     *
     * @param existing an existing entry to compare the entered name with.
     * @throws ValidationException error if name is already used.
     */
    protected void checkNameUnique(DictionaryEntry existing) throws ValidationException {
        final String name = nameField.getTextOrNull();
        if (name == null) {
            return;
        }
        // The comparison is exact and case-sensitive.
        if (name.equals(existing.getRawName())) {
            throw new ValidationException("There already exists a dictionary with name " + name + ".");
        }
    }

    @Override
    protected void onReset() {
        // The file field gets focus first, matching the validation order in visit.
        fileField.setFocused(true);
    }

    protected void loadEntry(DictionaryEntry entry) {
        nameField.setText(entry.getRawName());
        fileField.setFile(entry.getFile());
    }

    /**
     * With null a new entry is created. Otherwise the given entry is updated in place and
     * returned.
     */
    protected DictionaryEntry buildEntry(DictionaryEntry entry) {
        if (entry == null) {
            entry = new DictionaryEntry();
        }
        entry.setName(nameField.getTextOrNull());
        entry.setFile(fileField.getFile());
        return entry;
    }

    @Override
    protected JComponent createContentPanel() {
        final LayoutContext context = LayoutContext.create();
        nameField.register(context);
        fileField.register(context);
        context.finish();

        final EditorLayouts sl = new EditorLayouts();
        sl.addColumnNoStretch();
        sl.addColumnBetweenEditorComponents();
        sl.addColumnStretchOnResize();
        sl.addRowNoStretch();
        sl.addRowBetweenComponents();
        sl.addRowNoStretch();
        sl.addEditor(nameField, 2, 0);
        sl.addEditor(fileField, 0, 0);
        return sl.getContainer();
    }

    /**
     * Adds listeners of this dialog to fields in it.
     *
     * @param listener the listener to add.
     */
    private void addListeners(ComponentVisitorListener listener) {
        listener.onVisit(fileField, this);
        listener.onVisit(nameField, this);
    }

    @Override
    protected void processItem(Object original) throws ValidationException {
        // Each existing entry is checked against the entered name.
        checkNameUnique((DictionaryEntry) original);
    }

    @Override
    protected Object filterValue(Object original) {
        return buildEntry((DictionaryEntry) original);
    }

    @Override
    protected void applyValue(Object newEntry) {
        loadEntry((DictionaryEntry) newEntry);
    }

    public static FileChooser createFileChooser(ValueSource parent) {
        // Only *.dic files are offered, and the chosen file is validated as readable.
        return FileChooserFactory.create(new GlobRule("Dictionary Files", "*.dic"), new FileReadableValidator("Select Dictionary File", parent), Messages2.fileChooserSettings());
    }
}
