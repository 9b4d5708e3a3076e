/*
 * Builds the commit context used by the commit dialog. With no workflow factories, the static
 * create returns the plain panel factory; otherwise it returns this chain. The chain builds the
 * built-in context and wraps it as a workflow. Each factory, in list order, then wraps the
 * previous workflow, and a delegate finally turns the outermost workflow back into a context. The
 * last factory in the list therefore ends up outermost.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Wraps the built-in commit workflow in a chain of plugin workflows: each factory receives
 * the workflow created so far and returns the workflow that is passed to the next factory.
 */
public final class CommitWorkflowChain implements CommitContextFactory {
  private final CommitPanelFactory panelFactory;
  private final List workflowFactories;

  public static CommitContextFactory create(
      final List workflowFactories,
      final ActionContext2 context) {
    final CommitPanelFactory chain = new CommitPanelFactory();
    // With an empty list the plain factory is returned, so no mappers or delegate are created for
    // that context.
    if (workflowFactories.size() > 0) {
      return new CommitWorkflowChain(chain, workflowFactories);
    }
    else {
      return chain;
    }
  }

  public CommitWorkflowChain(
      final CommitPanelFactory panelFactory,
      final List workflowFactories) {
    this.panelFactory = panelFactory;
    this.workflowFactories = workflowFactories;
  }

  public CommitContext2 create(
      final CommitController context,
      final ProjectEventSource session,
      final StateListener listener,
      final RevisionChooserContext revisionContext,
      final WindowContext windowContext,
      final FrameFactory progress,
      final boolean showIgnored,
      final WorkspaceView view,
      final ValueSource valueSource,
      final ValueSource commandDialogDisplayer,
      final ProjectEventSource dispatcher,
      final FrameFactory progress2) {
    // All arguments, including both progress factories and both event sources, pass to the panel
    // factory unchanged.
    final CommitContext2 context2 = panelFactory.create(context, session, listener, revisionContext, windowContext, progress, showIgnored, view, valueSource, commandDialogDisplayer, dispatcher, progress2);
    // The same mappers go to the innermost adapter and to the outer delegate, so both ends convert
    // with the same converters.
    final CommitPhaseMappers mappers = new CommitPhaseMappers();
    ICommitWorkflow workflow = new CommitWorkflowAdapter(context2, mappers);

    for (final Iterator i = workflowFactories.iterator(); i.hasNext();) {
      final ICommitWorkflowFactory factory = (ICommitWorkflowFactory)i.next();
      // Each factory gets its own services object and a new SerialDispatcher. All of them share
      // the dispatcher, clock, repository provider and value sources of this call.
      workflow = factory.createWorkflow(workflow, new CommitWorkflowServicesImpl(dispatcher, ClockSource.getInstance(), new SerialDispatcher(), revisionContext.getRepositoryProvider(), valueSource, commandDialogDisplayer));
    }

    return new CommitWorkflowDelegate(workflow, mappers);
  }
}
