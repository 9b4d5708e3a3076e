/*
 * Base for dialogs that ask for a new name for one directory under a node picked in the dialog,
 * turning the resolved path into a task whose copy-or-move choice subclasses make.
 */
package talvatra;

import javax.swing.Icon;

public abstract class DirectoryTargetAction extends AbstractTargetNameDialog {
    /**
     * Set by setTargetDirectory and read by validateName and createTarget, so it must be set
     * before either runs or getPath() throws NullPointerException; clearSelection resets it to
     * null.
     */
    private NodeInfo targetDirectory;

    protected DirectoryTargetAction(Context context, String title, String actionText, String textFieldTitle, String instructionText, Icon dialogIcon) {
        super(context, title, ActionTexts.directoryNameLabel(), actionText, textFieldTitle, instructionText, dialogIcon);
    }

    @Override
    protected String validateName(NodeInfo selectedNode, String name, TextFieldBase editor) {
        final RepoPath sourcePath = targetDirectory.getPath();

        // Only the exact source path is refused, for example picking the source's own parent and
        // keeping its name; returning null accepts the name.
        RepoPath targetPath = RepoPath.resolve(selectedNode.getPath(), name);
        if (targetPath.equals(sourcePath)) {
            return "Please select a different directory.";
        }

        return null;
    }

    @Override
    protected final CommandTask createTarget(NodeInfo selectedNode, String name) {
        RepoPath targetPath = RepoPath.resolve(selectedNode.getPath(), name);

        return createTask(targetDirectory, targetPath);
    }

    protected abstract CommandTask createTask(NodeInfo source, RepoPath target);

    @Override
    public final void clearSelection() {
        super.clearSelection();

        this.targetDirectory = null;
    }

    public final void setTargetDirectory(NodeInfo directory) {
        this.targetDirectory = directory;

        setSource(directory);
    }

}
