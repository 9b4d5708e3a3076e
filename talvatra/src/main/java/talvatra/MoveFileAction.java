/*
 * Dialog for moving one file: the chosen target becomes a FileCopyOperation from the entry's
 * location with move true.
 */
package talvatra;

final class MoveFileAction extends FileTargetAction {

    public MoveFileAction(Context context) {
        super(context, ActionTexts.moveFileTitle(), ActionTexts.moveLabel(), ActionTexts.moveFileHistoryTitle(), ActionTexts.fileTargetHint(), Icons.getMoveIcon());
    }

    @Override
    protected FileCopyOperation createTask(ConflictEntry source, RepoPath target) {
        return new FileCopyOperation(source.getLocation(), target, true);
    }
}
