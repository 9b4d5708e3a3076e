/*
 * Registers a "cleanup" command under the "Local" group and runs it against the files of a status
 * cache. resolveMode decides whether the command is offered, and execute asks for confirmation
 * before submitting a CleanupOperation through the session context.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class CleanupCommand implements CommandAction {
  public static void register(final CommandRegistry commands) {
    commands.registerCommand("cleanup", new CleanupCommand(), CleanupStrings.getTitle(), "Local");
  }

  private CleanupCommand() {
  }

  /**
   * Returns QUICK only when every file is locked and matches the cleanup flags. The first file
   * that fails either test yields NO, and an empty file list also yields QUICK because the loop
   * never runs.
   */
  public CommandMode resolveMode(final StatusCache4 source) {
    for (File file : (List<File>) source.getFiles()) {
      final FileStatusInfo status = source.getStatus(file);
      if (status.isLocked() && status.matches(CleanupOperation.CLEANUP_FLAGS, Collections.emptySet()))
        continue;

      return CommandMode.NO;
    }

    return CommandMode.QUICK;
  }

  public void execute(final StatusCache4 source, final SessionContext request, final FinishListener finishListener,
                      final Project3 project, final Logger2 output) {
    final boolean confirm = Dialogs.confirm(
      CleanupStrings.getActionName(),
      CleanupStrings.getConfirmMessage(),
      CleanupStrings.getNote(),
      CleanupStrings.getCommandLabel(),
      false,
      request.getOutput());
    if (!confirm)
      return;

    // The operation receives the entries that source.needsLockProperty selects through the
    // request's path converter.
    request.execute(
      new CleanupOperation(source.needsLockProperty(request.getPathConverter())),
      Messages.title(CleanupStrings.getActionName(), true));
  }
}
