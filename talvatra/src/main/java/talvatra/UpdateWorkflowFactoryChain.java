/*
 * Builds move executors whose update behaviour plugins can extend. Each executor wraps a base
 * executor in an UpdateWorkflowImpl, lets every registered IUpdateWorkflowFactory wrap the
 * workflow in turn, and exposes the result through an UpdateWorkflowAdapter.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;

import java.util.List;

public class UpdateWorkflowFactoryChain implements MoveExecutorFactory {
    private final BaseMoveExecutorFactory factory;
    private final List workflowFactories;

    public static MoveExecutorFactory create(final List list) {
        final BaseMoveExecutorFactory baseMoveExecutorFactory = new BaseMoveExecutorFactory();
        // With no workflow factories, the plain base factory is returned and the adapter layers
        // are skipped.
        if (list.size() > 0) {
            return new UpdateWorkflowFactoryChain(baseMoveExecutorFactory, list);
        }
        return baseMoveExecutorFactory;
    }

    public UpdateWorkflowFactoryChain(final BaseMoveExecutorFactory baseFactory, final List list) {
        super();
        this.factory = baseFactory;
        this.workflowFactories = list;
    }

    public MoveExecutor create(final ComponentVisitorListener componentVisitorListener, final boolean b, final ExecutionContext executionContext, final RevisionChooserContext revisionChooserContext, final ValueSource valueSource) {
        final MoveExecutor moveExecutor = this.factory.create(componentVisitorListener, b, executionContext, revisionChooserContext, valueSource);
        // Each executor gets its own UpdateContext, which is shared by all layers of that one
        // chain.
        final UpdateContext updateContext = new UpdateContext();
        IUpdateWorkflow workflow = new UpdateWorkflowImpl(moveExecutor, updateContext);
        for (final IUpdateWorkflowFactory updateWorkflowFactory : (List<IUpdateWorkflowFactory>) this.workflowFactories) {
            // Factories wrap in list order, so the last one is outermost: for [A, B] the chain is
            // B around A around the base workflow.
            workflow = updateWorkflowFactory.createWorkflow(workflow, new UpdateWorkflowServicesImpl(updateContext, valueSource));
        }
        return new UpdateWorkflowAdapter(workflow, updateContext);
    }
}
