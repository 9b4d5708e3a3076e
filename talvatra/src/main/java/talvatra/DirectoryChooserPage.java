/*
 * Dialog for picking working-copy root directories. visit checks the count: exactly one directory
 * when multiple roots are not allowed, and at least one otherwise. On dismissal each chosen file
 * is checked as a versioned working copy using a client factory taken from the context, and the
 * first failure shows an error and keeps the dialog open. restoreSelection must be called before
 * dismissal because it sets the client provider that dismiss reads.
 */
package talvatra;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

final class DirectoryChooserPage extends TaskDialog implements ActionVisitor {

    private final FileListPage directoryChooser;
    private final boolean multipleAllowed;
    private final ValueSource hostComponent;
    private final String title;
    private ClientProvider context;

    public DirectoryChooserPage(boolean multipleAllowed, ValueSource hostComponent) {
        super(ProjectSettingsText.changeRootPathsDescription(multipleAllowed),
                ProjectSettingsText.rootPathsHelp(multipleAllowed));
        this.multipleAllowed = multipleAllowed;
        this.hostComponent = hostComponent;
        directoryChooser = FileListPage.create(
                ProjectSettingsText.rootPathsLabel(multipleAllowed), hostComponent);
        title = ProjectSettingsText.changeRootPathsLabel(multipleAllowed);
        setTitle(title);
        open();
        // Registers this object as the validation visitor for the chooser, so visit receives only
        // that element.
        getRegistrar().register(directoryChooser, this);
    }

    @Override
    public void visit(FormElement element) throws ValidationException {
        // Any element other than the registered chooser fails the argument check.
        Preconditions.checkArgument(element == directoryChooser);
        final List list = directoryChooser.getDirectories();
        // For example, with multiple roots not allowed, a list of two fails with the Professional
        // edition message. With multiple roots allowed, only an empty list fails.
        if (!multipleAllowed) {
            if (list.size() != 1) {
                throw new ValidationException(
                        "Please select exactly one directory. Multiple working copies are only available in the Professional edition.");
            }
        } else if (list.isEmpty()) {
            throw new ValidationException("Please select at least one directory.");
        }
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        final LayoutContext layout = LayoutContext.createDefault();
        directoryChooser.addTo(layout);

        final EditorLayouts z = new EditorLayouts();
        z.addColumnNoStretch();
        z.addColumnBetweenEditorComponents();
        z.addColumnStretchOnResize();
        z.addRowNoStretch();
        z.addRowStretchOnResize();
        z.addEditor(directoryChooser, 0, 0, 2, 1);
        return z.getContainer();
    }

    @Override
    protected void dismiss() {
        final ClientFactory clientFactory = this.context.getClientFactory();
        // The finally block disposes the factory whether the loop completes, returns on an error
        // or throws.
        try {
            for (File file : (List<File>) directoryChooser.getFiles()) {
                try {
                    WorkingCopy.ensureVersioned(RootNode.of(new TreeBuilder(), new PathUtils(file, "")),
                            clientFactory);
                } catch (SVNException e) {
                    Dialogs.showError(title,
                            "The directory '" + file.getAbsolutePath() + "' seems to be no valid SVN directory.",
                            "Details: " + e.getMessage(),
                            hostComponent);
                    // Returning here skips super.dismiss(), so the dialog stays open and the
                    // remaining files are not checked.
                    return;
                }
            }
        } finally {
            clientFactory.dispose();
        }
        super.dismiss();
    }

    public FileRootSet getFormatter() {
        try {
            // getDirectories can throw ValidationException, which becomes an unchecked exception
            // here. Call this only after the chooser's contents have passed validation.
            return new FileRootSet(directoryChooser.getDirectories());
        } catch (ValidationException e) {
            throw new UnexpectedStateException();
        }
    }

    public void restoreSelection(FileRootSet t, ClientProvider context) {
        this.context = context;
        directoryChooser.setFiles(t.getFiles());
    }
}
