/*
 * Finishes a merge preview: it takes the merge target from the preview if one exists, asks the
 * user to confirm, closes the window, and runs the merge command with the "Merge" message spec.
 */
package talvatra;

final class MergeAction5 extends Action2 {

  private final RevisionLookup preview;

  private final CommandContext targetRepo;

  private final MergeContext mergeHandler;

  private final BaseFrame session;

  private final ValueSource errorHandler;

  public static Messages mergeSpec() {
    return Messages.get("Merge", true);
  }

  public MergeAction5(final MergeContext mergeHandler, final RevisionLookup preview,
                      final CommandContext targetRepo, final BaseFrame session, final ValueSource errorHandler) {
    this.preview = preview;
    this.targetRepo = targetRepo;
    this.mergeHandler = mergeHandler;
    this.session = session;
    this.errorHandler = errorHandler;
  }

  @Override
  public void execute() {
    if (preview != null) {
      MergeTarget target;
      try {
        // An InvalidFormatException ends the action before the confirmation; a null target is
        // passed to setTarget as returned.
        target = preview.lookup(errorHandler);
      } catch (InvalidFormatException e) {
        return;
      }
      mergeHandler.setTarget(target);
    }

    if (!Dialogs.confirm("Merge",
      "Do you want to merge to your working copy now?",
      "This will merge your previewed merge results into your working copy.",
      "Merge",
      false, errorHandler)) {
      return;
    }

    // The window is closed before the command runs.
    session.closeWindow();

    CommandJob.run(targetRepo, mergeHandler, mergeSpec());
  }
}
