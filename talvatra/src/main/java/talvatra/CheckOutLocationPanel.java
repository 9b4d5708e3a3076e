/*
 * A wizard page where the user picks a local base directory, a target mode (directly, into a named
 * subdirectory, or relative to the repository root) and a check-out depth. Edits to the directory
 * field, the mode and the subdirectory text all reach onMessage. onMessage recomputes the final
 * directory through getDirectory and shows it in the read-only path label. setSelectedNode seeds
 * the subdirectory name and, unless an initial directory was given, a default base directory.
 * resetFields loads the history and the saved mode from the checkout settings, and save writes
 * them back. checkCanLeave validates the result, and onNext hands the directory and depth to the
 * target sink before advancing.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A wizard page for selecting the location where to place the checked out files.
 */
public final class CheckOutLocationPanel extends WizardPage implements MessageListener {
    private final RevisionContextSource contextSource;

    /**
     * Package-private so CheckOutHistoryItem can set its text when a history entry is picked. That
     * text change then reaches onMessage just like a typed edit, because of the listener
     * registered in the constructor.
     */
    final FilePathField directoryField;
    private final HistoryButton historyButton;
    private final RadioGroup modeSelector;
    private final TextFieldItem subdirField;
    private final ReadOnlyField pathLabel;
    private final RecursionOptionsPanel depthSelector;

    private final CheckOutTargetSink target;
    private final ValueSource owner;
    private final JComponent panel;

    /**
     * Node chosen on an earlier page, read only by getDirectory in REPOSITORY_RELATIVE mode; null
     * until setSelectedNode runs.
     */
    private RepositoryPath selectedNode;
    /**
     * When non-null, resetFields shows this directory instead of the history, and setSelectedNode
     * leaves the directory field untouched.
     */
    private File initialDirectory;

    /**
     * Creates a new page.
     *
     * @param contextSource source of the checkout settings
     * @param target        receives the selected directory and depth
     * @param context       the value source
     */
    public CheckOutLocationPanel(RevisionContextSource contextSource, CheckOutTargetSink target, ValueSource context) {
        super(CheckOutStrings.getLocalDirectoryLabel());
        this.contextSource = Checks.checkNotNull(contextSource);
        this.target = Checks.checkNotNull(target);
        this.owner = Checks.checkNotNull(context);

        this.directoryField = new FilePathField(CheckOutStrings.getLocalDirectoryText(), context);
        this.historyButton = new HistoryButton("History");
        this.modeSelector = RadioGroup.createWithGroup("Check Out", new TableGridGroup());
        this.subdirField = new TextFieldItem("");
        this.pathLabel = ReadOnlyField.create(CheckOutStrings.getCheckoutDirectoryLabel());
        this.depthSelector = new RecursionOptionsPanel(
            CheckOutStrings.getCheckoutDepthLabel(), CheckOutStrings.getRecursiveOption(), SvnDepth2.DEFAULT, SvnDepth2.FALLBACK, contextSource, context);
        directoryField.listenChanges();
        directoryField.addListener(this);

        modeSelector.setValueFrom(CheckOutTargetMode.DIRECT);
        modeSelector.setValueFrom(CheckOutTargetMode.SUBDIRECTORY);
        modeSelector.setValueFrom(CheckOutTargetMode.REPOSITORY_RELATIVE);
        modeSelector.addListener(this);
        modeSelector.setValue(CheckOutTargetMode.DIRECT);

        subdirField.listenChanges();
        subdirField.addListener(this);
        // Ties the subdirectory field's enabled state to the SUBDIRECTORY choice of the mode
        // group.
        EnablementBinder.bindEnabled(modeSelector, CheckOutTargetMode.SUBDIRECTORY, EnablementBinder.bindEnabled(subdirField));

        panel = createPanel();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    public void onMessage(ChangeEvent2 event) {
        updatePathLabel();
    }

    @Override
    public void checkCanLeave(WizardDialog dialog) throws InvalidFormatException {
        // Fails unless the typed directory or one of its ancestors is a valid directory, so a path
        // with no existing parent at all is rejected first.
        checkParentExists();

        // SUBDIRECTORY mode needs a subdirectory name; getTextOrNull returning null is treated as
        // no name.
        if (modeSelector.getValue() == CheckOutTargetMode.SUBDIRECTORY && subdirField.getTextOrNull() == null) {
            throw new InvalidFormatException(subdirField, CheckOutStrings.getInvalidSubdirectoryMessage());
        }

        // A directory the check out still has to create passes; an existing one must be writable.
        final File file = getDirectory();
        // A null file means the directory field is empty, and it falls through to the error below.
        if (file != null && (!file.exists() || FileUtil.isWritableDirectory(file, true))) {
            return;
        }
        throw new InvalidFormatException(directoryField, CheckOutStrings.getInvalidDirectoryMessage());
    }

    @Override
    public void onNext(WizardDialog dialog) {
        // The sink receives the directory and depth before the confirmation below. It has them
        // even if the user declines and stays on this page.
        target.accept(getDirectory(), depthSelector.getSelected());
        final File dir = getDirectory();
        // Only an existing directory with at least one child triggers the question; declining
        // returns without moving to the next page.
        if (dir.exists() && (FileUtil2.listChildren(dir).size() > 0)
            && !Dialogs
            .confirm(
                getName(),
                "Are you sure to check out into an non-empty directory?",
                "The directory '" + dir.getAbsolutePath() + "' already exists and contains files resp. directories. It is recommended to check out into empty directories.",
                "Check Out", true, owner)) {
            return;
        }
        dialog.goToNextPageLater();
    }

    @Override
    public String getHeader() {
        return CheckOutStrings.getLocalDirectoryHint();
    }

    /**
     * fromRepositoryRoot enables the REPOSITORY_RELATIVE choice; if that choice is now disabled
     * but selected, the mode falls back to DIRECT.
     */
    public void setSelectedNode(RepositoryPath selectedNode, boolean fromRepositoryRoot) {
        this.selectedNode = selectedNode;
        modeSelector.setEnabledFor(CheckOutTargetMode.REPOSITORY_RELATIVE, fromRepositoryRoot);
        if (!modeSelector.isEnabledFor(CheckOutTargetMode.REPOSITORY_RELATIVE) && modeSelector.getValue() == CheckOutTargetMode.REPOSITORY_RELATIVE) {
            modeSelector.setValue(CheckOutTargetMode.DIRECT);
        }

        if (BranchTagLocation.isTrunkPath(selectedNode)) {
            selectedNode = selectedNode.getParent();
        } else if (BranchTagLocation.isInBranches(selectedNode) || BranchTagLocation.isInTags(selectedNode)) {
            selectedNode = selectedNode.getParent().getParent();
        }

        final String name;
        final String nodeName = selectedNode.getName();
        // An empty name belongs to the repository root, which is then named "root".
        if (nodeName.length() >= 1) {
            name = nodeName;
        } else {
            name = "root";
        }

        subdirField.setText(name);

        // Replaces the last part of the current path with the name. For example, /work/old with
        // name proj becomes /work/proj. With an empty field, the user's home directory is used
        // only when Platform.isUnixSeparator is true; otherwise the field stays empty.
        if (modeSelector.getValue() == CheckOutTargetMode.DIRECT && initialDirectory == null) {
            final File path = directoryField.getFile(true);
            if (path != null) {
                directoryField.setFile(new File(path.getParent(), name));
            } else if (Platform.isUnixSeparator()) {
                directoryField.setFile(new File(System.getProperty("user.home"), name));
            }
        }

        updatePathLabel();
    }

    public void setInitialDirectory(File initialDirectory) {
        this.initialDirectory = initialDirectory;
    }

    /**
     * Fills the page from the checkout settings and rebuilds the history menu, so it reflects
     * directories recorded by earlier save calls.
     */
    public void resetFields() {
        final CheckoutSettings checkoutSettings = contextSource.getCheckoutSettings();
        final List<String> paths = checkoutSettings.getPreviousCheckoutDirectories();

        historyButton.setMenu(createHistoryMenu(paths));

        if (initialDirectory != null) {
            directoryField.setText(initialDirectory.getAbsolutePath());
            modeSelector.setValue(CheckOutTargetMode.DIRECT);
        } else {
            // With no history the field is cleared; otherwise the first stored entry is shown and
            // the mode comes from the settings.
            directoryField.setText(paths.size() > 0 ? paths.get(0) : null);
            modeSelector.setValue(checkoutSettings.getCheckoutDirectoryType());
        }

        // The depth is reset to the default on every call, regardless of what was chosen before.
        depthSelector.setSelected(SvnDepth2.DEFAULT);
    }

    /**
     * Stores the base directory from the field, not the computed path from getDirectory, together
     * with the selected mode.
     */
    public void save() {
        final File dir = directoryField.getFile(true);
        if (dir != null) {
            contextSource.getCheckoutSettings().addPreviousCheckoutDirectory(dir.getAbsolutePath());
        }
        contextSource.getCheckoutSettings().setCheckoutDirectoryType((CheckOutTargetMode) modeSelector.getValue());
    }

    /**
     * Adds one CheckOutHistoryItem per stored path, each labelled with the path itself; returns
     * null when the list is empty.
     */
    private JPopupMenu createHistoryMenu(List<String> paths) {
        final PopupMenu menu = new PopupMenu("history", false);
        for (final String path : paths) {
            final Action2 action = new CheckOutHistoryItem(this, path);
            action.setName(path);
            action.setDescription("");
            menu.add(action);
        }
        return menu.isEmpty() ? null : menu.getProvider().getPopupMenu();
    }

    /**
     * Walks up through parent directories until one is a valid directory; reaching null means no
     * ancestor exists.
     */
    private void checkParentExists() throws InvalidFormatException {
        File dir = directoryField.getFile(true);
        while (dir != null) {
            if (FileUtil.isValidDirectory(dir, true)) {
                return;
            }
            dir = dir.getParentFile();
        }
        throw new InvalidFormatException(directoryField, CheckOutStrings.getInvalidDirectoryMessage());
    }

    /**
     * The grid has 7 columns (0 to 6) and 13 rows (0 to 12). Content sits in even rows, and odd
     * rows are gaps or separators; column 4 is the only one that stretches.
     */
    private JComponent createPanel() {
        final LayoutContext binder = LayoutContext.create();
        directoryField.addTo(binder);
        modeSelector.addTo(binder);
        depthSelector.setSettings(binder);
        binder.finish();

        final EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnNoStretch();

        layout.addRowNoStretch();
        layout.addRowSeparator();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();

        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowSeparator();

        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowSeparator();

        layout.addRowNoStretch();

        layout.addEditor(directoryField, 0, 0, 1, 3);
        layout.addComponent(historyButton.getComponent(), 0, 6);

        layout.addComponent(modeSelector.getLabelComponent(), 2, 0);
        layout.addComponent(modeSelector.getComponentFor(CheckOutTargetMode.DIRECT), 2, 2, 1, 5, true, true, true, false);
        layout.addComponent(modeSelector.getComponentFor(CheckOutTargetMode.SUBDIRECTORY), 4, 2);
        layout.addComponent(subdirField.getComponent(), 4, 4, 1, 3);
        layout.addComponent(modeSelector.getComponentFor(CheckOutTargetMode.REPOSITORY_RELATIVE), 6, 2, 1, 5, true, true, true, false);

        layout.addComponent(WrappingTextLabel.createWrapped(CheckOutStrings.getTargetModeHint(), SystemFonts.getSystemFont(), 400), 8, 0, 1, 7);
        layout.addComponent(EditorLayouts.createStretchingEditor(pathLabel), 10, 0, 1, 7);
        layout.addComponent(depthSelector.createComponent((TableGridGroup) null), 12, 0, 1, 7);

        return layout.getContainer();
    }

    private void updatePathLabel() {
        final File dir = getDirectory();
        pathLabel.setText(dir != null ? dir.getAbsolutePath() : null);
    }

    /**
     * Combines the base directory with the mode. For example, with base /work: SUBDIRECTORY with
     * text proj gives /work/proj; REPOSITORY_RELATIVE with node path a/b gives /work/a/b; the root
     * node, a null node or DIRECT gives /work.
     */
    private File getDirectory() {
        final File file = directoryField.getFile(true);
        if (file == null) {
            return null;
        }

        final CheckOutTargetMode mode = (CheckOutTargetMode) modeSelector.getValue();
        final File directory;
        if (mode == CheckOutTargetMode.SUBDIRECTORY) {
            directory = new File(file, subdirField.getText());
        } else if (mode == CheckOutTargetMode.REPOSITORY_RELATIVE) {
            if (selectedNode != null && !selectedNode.equals(RepositoryPath.ROOT)) {
                directory = new File(file, selectedNode.getPathString());
            } else {
                directory = file;
            }
        } else {
            directory = file;
        }
        return directory;
    }
}
