/*
 * Runs one CommandTask as a scheduled background job and reports its outcome. run builds the job
 * through create and hands it to the context's runnable manager. create returns null, and nothing
 * is scheduled, when the context has no entry factory. During execute, a fresh ChangeSet2 collects
 * the roots the task touches, serves as the task's scan listener, and once the task ends feeds the
 * state listener, the operation listener and every extra handler.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public final class CommandJob extends AbstractProjectTask {
  private final CommandTask commandTask;
  private final ValueSource title;

  private final OperationListener resultHandler;
  private final StatusEntryFactory root;
  private final List listeners;
  private final Runnable onFinished;
  private final StateListener commandContext;

  public static void run(CommandContext context, CommandTask commandTask, CommandTitle title) {
    final CommandJob job = create(context, commandTask, title, null);
    if (job == null) {
      return;
    }

    context.getRunnableManager().scheduleWithProgress(job);
  }

  public static CommandJob create(CommandContext context, final CommandTask commandTask,
                                  CommandTitle title, final Runnable onFinished) {
    // A private copy, so the job's handler list is fixed at creation. Every element must be a
    // ResultListener, since notifyListeners casts each one, and the same list also joins the event
    // filter chain in CommandRunContext.
    final List listeners = new ArrayList();
    listeners.addAll(context.getExtraHandlers());

    final StatusEntryFactory root = context.getEntryFactory();
    if (root == null) {
      SimpleCommand.log.warn("SVN-Root is null");
      return null;
    }

    return new CommandJob(commandTask, root, context.getClientProvider(), context.getListener(title), listeners, context.getValueSource(), onFinished, context.getStateListener());
  }

  private CommandJob(CommandTask commandTask,
                     StatusEntryFactory root,
                     ClientProvider session,
                     OperationListener resultHandler,
                     List listeners, ValueSource title, Runnable onFinished, StateListener commandContext) {
    super(session, title);
    this.root = Preconditions.checkNotNull(root);
    this.listeners = listeners;
    this.commandTask = commandTask;
    this.resultHandler = resultHandler;
    this.title = title;
    this.onFinished = onFinished;
    this.commandContext = commandContext;
  }

  @Override
  protected void execute(ClientFactory enumeration, ExecutionSettings progressListener, CancelFlag2 cancelCheck) {
    progressListener.reportProgress(Double.NaN);

    final ChangeSet2 modifiedSvnRoots = new ChangeSet2();
    final CommandRunContext runContext = CommandRunContext.create(root, getSession(), modifiedSvnRoots, resultHandler, listeners);

    boolean success = false;
    // Stays "Interrupted" when the task throws anything other than SVNException or ClientException.
    // The finally block still reports it, with success false.
    String message = "Interrupted";
    try {
      commandTask.execute(enumeration, runContext, modifiedSvnRoots, progressListener, cancelCheck);
      // Only a normal return takes the message recorded through onMessage, which is null when the
      // task never sent one.
      message = runContext.getMessage();
      success = true;
    } catch (SVNException | ClientException e) {
      message = SvnErrors.fromThrowable(e);
      handleError(e, title);
    } finally {
      // The nested finally makes sure the operation listener and the extra handlers are still told
      // when markParents or itemChanged throws.
      try {
        modifiedSvnRoots.markParents();
        commandContext.itemChanged(modifiedSvnRoots, progressListener);
      } finally {
        resultHandler.onNotice(message, success);
        notifyListeners(modifiedSvnRoots, progressListener);
      }
    }

    // Skipped when an exception other than the two caught types escapes, because control then
    // leaves through the finally block before reaching this point.
    if (onFinished != null) {
      onFinished.run();
    }
  }

  private void notifyListeners(ChangeSet2 modifiedSvnRoots, ExecutionSettings progressListener) {
    for (Iterator itListner = listeners.iterator(); itListner.hasNext();) {
      ResultListener resultListener = (ResultListener)itListner.next();

      resultListener.onResult(modifiedSvnRoots, progressListener);
    }
  }
}
