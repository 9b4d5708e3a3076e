/*
 * Adapts a SessionContext to CommandExecutor by forwarding every execute call with its task and
 * title unchanged.
 */
package talvatra;

final class CommandRunnerAdapter implements CommandExecutor {
  final SessionContext command;

  CommandRunnerAdapter(SessionContext _command) {
    command = _command;
  }

  public void execute(final CommandTask executor, final CommandTitle handler) {
    command.execute(executor, handler);
  }
}
