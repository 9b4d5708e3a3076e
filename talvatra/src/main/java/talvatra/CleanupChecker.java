/*
 * Asks the user to confirm, then runs a working-copy cleanup on the first selected target as a
 * background command job. canRun gates the action, execute does the work, and item selections are
 * ignored.
 */
package talvatra;

import java.util.Collections;

public final class CleanupChecker implements ActionDelegate {
  /**
   * Holds the action name given to the constructor, which is passed as the first argument of the
   * confirm dialog.
   */
  private final String path;
  private final Context context;

  public CleanupChecker(final String actionName, final Context context) {
    this.path = actionName;
    this.context = context;
  }

  public boolean canRun(final ItemList items, final TargetSet targets) {
    if (!targets.hasTargets(true))
      return false;

    if (!targets.hasFlag(CleanupOperation.CLEANUP_FLAGS, true))
      return false;

    // Only the first target decides, even when several are selected.
    return targets.getFirst().isVersioned();
  }

  public void execute(final TargetSet targets) {
    final boolean confirm = Dialogs.confirm(
      path,
      CleanupStrings.getConfirmMessage(),
      CleanupStrings.getNote(),
      CleanupStrings.getCommandLabel(),
      false,
      context.getOwner());
    // Declining the dialog returns here with nothing scheduled.
    if (!confirm)
      return;

    final NodeInfo node = targets.getFirst();
    // Cleans only the first target's entry, wrapped in a one-element list.
    CommandJob.run(context, new CleanupOperation(Collections.singletonList(node.getEntry())), cleanupTitle());
  }

  public void onSelection(final ItemList items) {
    // nothing do to
  }

  private static CommandTitle cleanupTitle() {
    return Messages.title("Clean Up");
  }
}
