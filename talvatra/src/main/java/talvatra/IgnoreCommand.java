/*
 * Local 'ignore' command over the files of a StatusCache4. resolveMode offers the command only
 * when every file's status matches IgnoreJob's two sets. When containsFiles() is false, execute
 * asks for a plain ignore by name. Otherwise it asks through an IgnoreModePanel built on the event
 * dispatch thread. After confirmation it runs an IgnoreJob through the session.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Registers "ignore" as a local command and runs it on the files in a StatusCache4.
 */
public final class IgnoreCommand implements CommandAction {
  public static void register(CommandRegistry commandRunner) {
    commandRunner.registerCommand("ignore", new IgnoreCommand(),
      Messages2.titled("Ignore"), "Local");
  }

  private IgnoreCommand() {
  }

  /**
   * An empty file list yields QUICK; a single file that does not match yields NO.
   */
  public CommandMode resolveMode(StatusCache4 status) {
    List files = status.getFiles();
    for (Iterator it = files.iterator(); it.hasNext();) {
      File file = (File) it.next();
      FileStatusInfo itemStatus = status.getStatus(file);
      if (!itemStatus.matches(IgnoreJob.ignorableStatuses, IgnoreJob.parentKinds)) {
        return CommandMode.NO;
      }
    }
    return CommandMode.QUICK;
  }

  public void execute(StatusCache4 status, SessionContext sessionContext, FinishListener finishListener, final Project3 project,
                      Logger2 logger) {
    // Entries are mapped through the session's path converter, and this same list feeds both the
    // suggested pattern and the job.
    List entries = status.getFilesFor(sessionContext.getPathConverter());

    String pattern;
    if (!status.containsFiles()) {
      String question;
      String explanation;
      if (hasUnversionedParent(status)) {
        question = IgnoreStrings.getNoParentQuestion();
        explanation = null;
      } else {
        question = IgnoreStrings.getConfirmQuestion();
        explanation = IgnoreStrings.getParentWarning(sessionContext.getCredentials());
      }

      if (!Dialogs.confirm(IgnoreStrings.getCommandName(), question, explanation, IgnoreStrings.getActionTitle(),
        false, sessionContext.getOutput())) {
        return;
      }

      // A null pattern tells IgnoreJob to use each entry's own name.
      pattern = null;
    } else {
      final IgnoreCommand commandLine = IgnoreCommand.this;
      // IgnorePanelFactory builds and presets the panel on the event dispatch thread, computing
      // the common extension pattern from the entries.
      IgnoreModePanel patternPanel = (IgnoreModePanel) EdtChecks.callOnEdt(new IgnorePanelFactory(commandLine, entries));

      if (hasUnversionedParent(status)) {
        if (!Dialogs.confirm(IgnoreStrings.getCommandName(), IgnoreStrings.getSelectedFilesNoParentQuestion(),
          null, IgnoreStrings.getActionTitle(), false, sessionContext.getOutput())) {
          return;
        }
      }

      if (!Dialogs.confirm(patternPanel, sessionContext.getOutput())) {
        return;
      }

      pattern = patternPanel.getPattern();
    }

    // Reached only after every dialog that was shown has been confirmed.
    sessionContext.execute(new IgnoreJob(entries, pattern), Messages.get("Ignore", true));
  }

  /**
   * Returns true when any file's parent does not match VERSIONED with a visible state.
   */
  private static boolean hasUnversionedParent(StatusCache4 status) {
    List files = status.getFiles();
    for (Iterator it = files.iterator(); it.hasNext();) {
      File file = (File) it.next();
      File parentFile = file.getParentFile();
      // A file without a parent directory fails this check instead of being treated as
      // unversioned.
      Checks.checkNotNull(parentFile);
      if (!status.getStatus(parentFile).matches(NodeKind2.VERSIONED, NodeStatus3.visibleStates)) {
        return true;
      }
    }
    return false;
  }
}
