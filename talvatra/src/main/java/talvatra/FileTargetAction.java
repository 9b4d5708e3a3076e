/*
 * Base for dialogs that ask for a new file name under a chosen node, turning it into a
 * FileCopyOperation whose copy-or-move choice subclasses make.
 */
package talvatra;

import javax.swing.Icon;

public abstract class FileTargetAction extends AbstractTargetNameDialog {
    /**
     * Set by setTargetFile, which also passes it to setSource; validateName and createTarget
     * dereference it, so it must be set before either runs.
     */
    private ConflictEntry targetFile;

    protected FileTargetAction(Context context, String title, String actionText, String textFieldTitle, String instructionText, Icon dialogIcon) {
        super(context, title, ActionTexts.fileNameLabel(), actionText, textFieldTitle, instructionText, dialogIcon);
    }

    @Override
    protected String validateName(NodeInfo selectedNode, String name, TextFieldBase editor) {
        final RepoPath sourcePath = targetFile.getLocation();

        RepoPath targetPath = RepoPath.resolve(selectedNode.getPath(), name);
        // Only a target equal to the file's current location is refused; returning null accepts
        // the name.
        if (targetPath.equals(sourcePath)) {
            return "Please select a different file.";
        }

        return null;
    }

    @Override
    protected final CommandTask createTarget(NodeInfo selectedNode, String name) {
        RepoPath targetPath = RepoPath.resolve(selectedNode.getPath(), name);

        return createTask(targetFile, targetPath);
    }

    protected abstract FileCopyOperation createTask(ConflictEntry source, RepoPath target);

    @Override
    public final void clearSelection() {
        super.clearSelection();

        this.targetFile = null;
    }

    public final void setTargetFile(ConflictEntry file) {
        this.targetFile = file;

        setSource(file);
    }
}
