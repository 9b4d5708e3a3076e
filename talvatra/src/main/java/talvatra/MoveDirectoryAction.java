/*
 * Dialog for moving one directory: the chosen target becomes a CopyOperation over the single
 * source path with move true.
 */
package talvatra;

import java.util.Collections;

final class MoveDirectoryAction extends DirectoryTargetAction {

    public MoveDirectoryAction(Context context) {
        super(context, ActionTexts.moveDirectoryTitle(), ActionTexts.moveLabel(), ActionTexts.moveDirectoryHistoryTitle(), ActionTexts.directoryTargetHint(), Icons.getMoveIcon());
    }

    @Override
    protected CommandTask createTask(NodeInfo source, RepoPath target) {
        return new CopyOperation(Collections.singletonList(source.getPath()), target, true);
    }

}
