/*
 * Rename dialog for a file: a changed name becomes a FileCopyOperation with move true, from the
 * file to a sibling of that name. An unchanged name is refused with an error and null, which keeps
 * the dialog open.
 */
package talvatra;

final class RenameFileDialog extends NameEntryAction {
    private RepoPath file;

    public RenameFileDialog(ValueSource context) {
        super(ActionTexts.renameFileTitle(), ActionTexts.fileNameLabel(), context);
    }

    @Override
    protected CommandTask createOperation(String newName) {
        if (CompareUtils.equalsNullSafe((Object)this.file.getName(), (Object)newName)) {
            this.showError("Please enter a different file name.");
            return null;
        } else {
            return new FileCopyOperation(this.file, RepoPath.resolve(this.file.getParent(true), newName), true);
        }
    }

    public void setFile(RepoPath file) {
        this.file = file;

        this.setNameText(file.getName());
    }

}
