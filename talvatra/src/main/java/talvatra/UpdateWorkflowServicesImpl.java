/*
 * Services handed to each plugin workflow factory: dialog displayers built on the executor's
 * ValueSource, and creation of UpdateEntry objects through the chain's shared UpdateContext.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.talvatra.command.update.UpdateWorkflowServices;
import com.miratra.openapi.talvatra.file.Path;

final class UpdateWorkflowServicesImpl implements UpdateWorkflowServices {
    private final UpdateContext context;
    private final ValueSource dialogContext;

    public UpdateWorkflowServicesImpl(final UpdateContext updateContext, final ValueSource dialogContext) {
        super();
        this.dialogContext = dialogContext;
        // The context must not be null; the ValueSource is stored as given.
        this.context = Preconditions.requireNonNull(updateContext);
    }

    public DialogDisplayer createConfigurationDialogDisplayer() {
        return new DialogDisplayerImpl(dialogContext);
    }

    public DialogDisplayer createPrePostCommandDialogDisplayer() {
        return new DialogDisplayerImpl(dialogContext);
    }

    public UpdateEntry createUpdateEntry(final Path path, final SvnDepth svnDepth) {
        // The Path is reverted to its RepoPath and the depth is converted to the internal type;
        // the new UpdateItem then goes through the entries converter to become an UpdateEntry.
        return (UpdateEntry) context.getEntries().convert(new UpdateItem((RepoPath) context.getWorkflows().revert(path), SvnUtils.toInternalDepth(svnDepth)));
    }
}
