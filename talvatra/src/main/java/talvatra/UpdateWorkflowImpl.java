/*
 * Innermost IUpdateWorkflow in the chain; it adapts the plugin API back to the base MoveExecutor.
 * Before each call, API Paths and entries are reverted to internal objects through the shared
 * UpdateContext and configurations are unwrapped with UpdateConfigurationAdapter.unwrap. Results
 * are then converted forward again, mirroring UpdateWorkflowAdapter.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.UpdateConfiguration;
import com.miratra.openapi.talvatra.file.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

final class UpdateWorkflowImpl implements IUpdateWorkflow {
    private final MoveExecutor workflow;
    private final UpdateContext context;

    public UpdateWorkflowImpl(final MoveExecutor moveExecutor, final UpdateContext updateContext) {
        super();
        workflow = moveExecutor;
        context = updateContext;
    }

    public void initialize(final Set set, final boolean b, final UpdateConfiguration updateConfiguration) {
        // revertAll maps API Paths back to internal paths, and the result is copied into a list
        // because submit takes a List.
        workflow.submit(new ArrayList(context.getWorkflows().revertAll(set)), b, UpdateConfigurationAdapter.unwrap(updateConfiguration));
    }

    public JComponent getConfigurationComponent() {
        // Both component getters return null when the base executor offers no view.
        final ComponentProvider view = workflow.getView();
        return (view != null) ? view.getTopComponent() : null;
    }

    public JComponent getConfigurationFocusableComponent() {
        final ComponentProvider view = workflow.getView();
        return (view != null) ? view.getBottomComponent() : null;
    }

    public void getConfiguration(final UpdateConfiguration updateConfiguration) throws DialogValidationFailedException {
        try {
            workflow.addListener(UpdateConfigurationAdapter.unwrap(updateConfiguration));
        } catch (InvalidFormatException ex) {
            // InvalidFormatException is translated back into the API's
            // DialogValidationFailedException.
            throw SvnUtils.toValidationException(ex);
        }
    }

    public void setConfiguration(final UpdateConfiguration updateConfiguration) {
        workflow.removeListener(UpdateConfigurationAdapter.unwrap(updateConfiguration));
    }

    public Set preCommand(final Set set, final SvnClients svnClients) {
        // SvnClients is narrowed with SvnClientsImpl.cast to reach the client factory and event
        // handler that the base executor needs.
        final SvnClientsImpl svnClientsImpl = SvnClientsImpl.cast(svnClients);
        // Entries are reverted to UpdateItem objects for collectMoves, and its result is converted
        // back to entries.
        return context.getEntries().convertAll(this.workflow.collectMoves(context.getEntries().revertAll(set), svnClientsImpl.getContext(), svnClientsImpl.getEventHandler()));
    }

    public void postCommand(final Map map, final SvnClients svnClients) {
        final HashMap<Object, Object> m = new HashMap<Object, Object>();
        // Only the keys are reverted, from Path to internal paths; the values are passed on as
        // given.
        for (final Path path : (Set<Path>) map.keySet()) {
            m.put(context.getWorkflows().revert(path), map.get(path));
        }
        final SvnClientsImpl svnClientsImpl = SvnClientsImpl.cast(svnClients);
        this.workflow.applyProperties(m, svnClientsImpl.getContext(), svnClientsImpl.getEventHandler());
    }
}
