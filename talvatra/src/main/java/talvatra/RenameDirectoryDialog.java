/*
 * Rename dialog for a directory: the new name becomes a move, a CopyOperation with move true, from
 * the directory to a sibling of that name under the same parent.
 */
package talvatra;

import java.util.Collections;

final class RenameDirectoryDialog extends NameEntryAction {
    private RepoPath directory;

    public RenameDirectoryDialog(ValueSource context) {
        super(ActionTexts.renameDirectoryTitle(), ActionTexts.directoryNameLabel(), context);
    }

    @Override
    protected CommandTask createOperation(String name) {
        String currentName = this.directory.getName();
        // Keeping the current name shows an error and returns null, which keeps the dialog open.
        if (CompareUtils.equalsNullSafe((Object)currentName, (Object)name)) {
            this.showError("Please enter a different directory name.");
            return null;
        } else {
            return new CopyOperation(Collections.singleton(this.directory), RepoPath.resolve(this.directory.getParent(true), name), true);
        }
    }

    public void setDirectory(RepoPath path) {
        this.directory = path;
        this.setNameText(path.getName());
    }
}
