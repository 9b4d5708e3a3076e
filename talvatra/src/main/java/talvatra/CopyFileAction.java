package talvatra;

/**
 * Dialog for copying one file: the chosen target becomes a FileCopyOperation from the entry's
 * location with move false, so the source is kept.
 */
final class CopyFileAction extends FileTargetAction {

    public CopyFileAction(Context context) {
        super(context, ActionTexts.copyFileTitle(), ActionTexts.copyLabel(), ActionTexts.copyFileHistoryTitle(), ActionTexts.fileTargetHint(), Icons.getCopyIcon());
    }

    @Override
    protected FileCopyOperation createTask(ConflictEntry source, RepoPath target) {
        return new FileCopyOperation(source.getLocation(), target, false);
    }
}
