/*
 * Single entry point for running a CommandTask under a given title.
 */
package talvatra;

public interface CommandExecutor {
  void execute(CommandTask commandTask, CommandTitle title);
}
