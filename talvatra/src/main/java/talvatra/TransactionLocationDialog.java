/*
 * Dialog for adding or editing one TransactionLocation, made of a name field, a repository tree
 * for the root and an embedded TransactionDisplayRangeEditor. Through the AbstractDialog2 hooks,
 * applyValue fills the fields from an entry, filterValue builds an entry from them, and
 * processItem checks one other entry for clashes. This class is also the validation visitor for
 * the name and root fields, while the range editor validates its own two number fields.
 */
package talvatra;

import javax.swing.JComponent;

public final class TransactionLocationDialog extends AbstractDialog2 implements ActionVisitor {

    private final TextFieldItem nameField;
    private final RemoteTree rootField;
    private final TransactionDisplayRangeEditor displayRangeEditor;

    public TransactionLocationDialog(final String title,
                                     final String helpTopic,
                                     final WorkingCopyHolder repositoryFactory,
                                     final ViewContext svnClientProvider,
                                     final ValueSource context) {
        super(title, "Provide the repository location you want to watch, a (short) name for it and the period for which revisions should be displayed.", helpTopic, context);

        nameField = new TextFieldItem(UiLabels.getNameHeader());
        rootField = RemoteTree.create(UiLabels.getRootUrlLabel(), repositoryFactory, svnClientProvider, context, false);
        displayRangeEditor = new TransactionDisplayRangeEditor();

        // Validators are registered only after all three editors exist, because registerValidators
        // reads each of them.
        registerValidators(getValidationListener());
    }

    public void visit(final FormElement field) throws ValidationException {
        if (field == nameField) {
            // The name is rejected only when getValue returns null; after a passing check on
            // either the name or the root, onWindowOpened is called.
            if (nameField.getValue() == null) {
                throw new ValidationException(UiLabels.getEnterNameMessage());
            }
            onWindowOpened();
        } else if (field == rootField) {
            rootField.validate(false);
            onWindowOpened();
        }
    }

    @Override
    protected void onReset() {
        nameField.setFocused(true);
    }

    protected void loadFrom(final TransactionLocation entry) {
        nameField.setText(entry.getName());
        rootField.setLocation(entry.getRoot());
        rootField.updateLocation(entry.getRoot());
        displayRangeEditor.load(entry.getDisplayRange());
    }

    protected TransactionLocation saveTo(final TransactionLocation entry) {
        TransactionLocation setting = entry;
        // A null entry means a new location, so a fresh object, with a default display range, is
        // filled instead.
        if (setting == null) {
            setting = new TransactionLocation();
        }

        setting.setName(nameField.getValue());
        // findTarget(false) may return null, and in that case the root is stored as null.
        final RevisionLocation loc = rootField.findTarget(false);
        setting.setRoot(loc != null ? loc.getLocation() : null);

        // The range values are written into the entry's own range object, which getDisplayRange
        // creates if it is missing.
        displayRangeEditor.copyTo(setting.getDisplayRange());

        return setting;
    }

    protected void checkDuplicates(final TransactionLocation ref) throws ValidationException {
        // The name check compares the field's raw text with ref's name, and the root check
        // compares ref's root with the resolved location, which may be null; either match throws
        // with a message naming the clashing value.
        final String name = nameField.getText();
        if (ref.getName().equals(name)) {
            throw new ValidationException("There is already an entry with name '" + name + "'.");
        }

        final RevisionLocation loc = rootField.findTarget(false);
        final RepositoryLocation root = loc != null ? loc.getLocation() : null;
        if (ref.getRoot().equals(root)) {
            throw new ValidationException("There is already an entry for '" + root.toDisplayString() + "'.");
        }
    }

    @Override
    protected JComponent createContentPanel() {
        final LayoutContext layoutContext = LayoutContext.create();
        nameField.attach(layoutContext);
        rootField.attach(layoutContext);

        final JComponent displayRangeEditorPanel = displayRangeEditor.createPanel(layoutContext);
        // apply runs once, after the name field, the root tree and the range editor's three fields
        // have all been attached to the shared context.
        layoutContext.apply();

        final EditorLayouts gridLayoutFactory = new EditorLayouts();
        gridLayoutFactory.addColumnNoStretch();
        gridLayoutFactory.addColumnBetweenEditorComponents();
        gridLayoutFactory.addColumnStretchOnResize();
        gridLayoutFactory.addRowNoStretch();
        gridLayoutFactory.addRowBetweenComponents();
        gridLayoutFactory.addRowNoStretch();
        gridLayoutFactory.addRowBetweenComponents();
        gridLayoutFactory.addRowNoStretch();

        gridLayoutFactory.addEditor(nameField, 0, 0);
        gridLayoutFactory.addEditor(rootField, 2, 0);

        // The range panel takes content row 4 and spans the three columns below the name and root
        // rows.
        gridLayoutFactory.addComponent(displayRangeEditorPanel, 4, 0, 1, 3);

        return gridLayoutFactory.getContainer();
    }

    private void registerValidators(final ComponentVisitorListener listener) {
        listener.onVisit(nameField, this);
        listener.onVisit(rootField, this);
        displayRangeEditor.registerValidators(listener);
    }

    @Override
    protected void processItem(final Object item) throws ValidationException {
        checkDuplicates((TransactionLocation)item);
    }

    @Override
    protected Object filterValue(final Object value) {
        return saveTo((TransactionLocation)value);
    }

    @Override
    protected void applyValue(final Object value) {
        loadFrom((TransactionLocation) value);
    }
}
