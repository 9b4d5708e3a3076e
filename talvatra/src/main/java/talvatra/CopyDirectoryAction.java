package talvatra;

import java.util.Collections;

/**
 * Dialog for copying one directory: it reuses DirectoryTargetAction's name entry and turns the
 * chosen target into a CopyOperation over the single source path with move false.
 */
final class CopyDirectoryAction extends DirectoryTargetAction {

    public CopyDirectoryAction(Context context) {
        super(context, ActionTexts.copyDirectoryTitle(), ActionTexts.copyLabel(), ActionTexts.copyDirectoryHistoryTitle(), ActionTexts.directoryTargetHint(), Icons.getCopyIcon());
    }

    @Override
    protected CommandTask createTask(NodeInfo source, RepoPath target) {
        return new CopyOperation(Collections.singletonList(source.getPath()), target, false);
    }
    
}
