/*
 * Outer end of the update workflow chain: it implements the internal MoveExecutor and
 * ComponentProvider on top of the outermost IUpdateWorkflow. Each call converts internal arguments
 * to API types through the shared UpdateContext, forwards them to the workflow and converts
 * results back. UpdateWorkflowImpl, at the inner end, reverses these conversions with the same
 * context.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

class UpdateWorkflowAdapter implements ComponentProvider, MoveExecutor {
    private final IUpdateWorkflow workflow;
    private final UpdateContext context;

    public UpdateWorkflowAdapter(final IUpdateWorkflow updateWorkflow, final UpdateContext updateContext) {
        super();
        this.workflow = updateWorkflow;
        this.context = updateContext;
    }

    public JComponent getTopComponent() {
        return workflow.getConfigurationComponent();
    }

    public JComponent getBottomComponent() {
        return workflow.getConfigurationFocusableComponent();
    }

    public void submit(final List list, final boolean b, final UpdateOptions updateOptions) {
        // Paths are converted to API Paths, and the options are wrapped so the workflow edits the
        // same UpdateOptions object.
        this.workflow.initialize(this.context.getWorkflows().convertAll(list), b, new UpdateConfigurationAdapter(updateOptions));
    }

    public ComponentProvider getView() {
        // only offers a view when the workflow supplies a configuration component
        return (this.workflow.getConfigurationComponent() != null) ? this : null;
    }

    public void addListener(final UpdateOptions updateOptions) throws InvalidFormatException {
        try {
            this.workflow.getConfiguration(new UpdateConfigurationAdapter(updateOptions));
        } catch (DialogValidationFailedException ex) {
            // A validation failure is rethrown as InvalidFormatException carrying the offending
            // component and the message.
            throw new InvalidFormatException(ex.getComponent(), ex.getMessage());
        }
    }

    public void removeListener(final UpdateOptions updateOptions) {
        this.workflow.setConfiguration(new UpdateConfigurationAdapter(updateOptions));
    }

    /**
     * SneakyThrows lets checked exceptions from the workflow propagate without being declared.
     */
    @SneakyThrows
    public Set collectMoves(final Set set, final ClientFactory clientFactory, final ISVNEventHandler svnEventHandler) {
        // The UpdateItem set becomes UpdateEntry objects for preCommand, and the returned entries
        // are reverted to UpdateItem objects.
        return this.context.getEntries().revertAll(this.workflow.preCommand(this.context.getEntries().convertAll(set), new SvnClientsImpl(clientFactory, svnEventHandler)));
    }

    @SneakyThrows
    public void applyProperties(final Map map, final ClientFactory clientFactory, final ISVNEventHandler svnEventHandler) {
        final HashMap m = new HashMap();
        // Only the keys are converted, from RepoPath to Path; the values pass through unchanged.
        for (final RepoPath repoPath : (Set<RepoPath>) map.keySet()) {
            m.put(this.context.getWorkflows().convert(repoPath), map.get(repoPath));
        }
        this.workflow.postCommand(m, new SvnClientsImpl(clientFactory, svnEventHandler));
    }
}
