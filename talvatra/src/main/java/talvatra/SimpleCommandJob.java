/*
 * Runs a SimpleCommand as a scheduled background job, without CommandJob's change tracking,
 * listener notification or entry-factory check. run builds the job from the context's client
 * provider and value source and schedules it with progress; the create overloads only build it.
 * execute delegates straight to the command and lets its SVNException propagate.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class SimpleCommandJob extends AbstractProjectTask {

  private final SimpleCommand command;

  public static void run(CommandContext context, SimpleCommand command) {
    final SimpleCommandJob job = create(command, context.getClientProvider(), context.getValueSource());

    context.getRunnableManager().scheduleWithProgress(job);
  }

  public static SimpleCommandJob create(CommandContext context, SimpleCommand command) {
    return create(command, context.getClientProvider(), context.getValueSource());
  }

  public static SimpleCommandJob create(SimpleCommand command,
                                        ClientProvider session,
                                        ValueSource title) {
    return new SimpleCommandJob(command, session, title);
  }

  private SimpleCommandJob(SimpleCommand command,
                           ClientProvider session,
                           ValueSource title) {
    super(session, title);
    this.command = command;
  }

  @Override
  protected void execute(ClientFactory enumeration,
                         ExecutionSettings progressListener, CancelFlag2 cancelCheck) throws SVNException {
    command.execute(enumeration, progressListener, cancelCheck);
  }
}
