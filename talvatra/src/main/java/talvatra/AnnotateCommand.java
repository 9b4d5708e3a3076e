/*
 * Registers the annotate menu command, decides how it appears for the current selection, and when
 * run collects options from a dialog before queuing an AnnotateOperation on the session. execute
 * relies on resolveMode having accepted the selection, since it uses getSingleFile without a null
 * check. The dialog's range, content-tracking and force-binary choices pass unchanged into the
 * operation.
 */
package talvatra;

import java.io.File;
import java.util.Collections;

/**
 * Menu command for the <i>annotate</i> functionality.
 */
public final class AnnotateCommand implements CommandAction {
  private AnnotateCommand() {
  }

  public static void register(CommandRegistry registry) {
    // Registered under the id "annotate" with a translated caption and the group "Query".
    registry.registerCommand("annotate", new AnnotateCommand(), Messages2.translate("Annotate"), "Query");
  }

  public CommandMode resolveMode(StatusCache4 statusCache) {
    // Hidden unless the cache reports a single file and hasFilesOnly holds.
    if (statusCache.getSingleFile() == null || !statusCache.hasFilesOnly()) {
      return CommandMode.SKIP;
    }

    // Any file whose status fails the match against IGNORED_ENTRIES yields NO; DEFAULT is returned
    // only when every file passes.
    for (java.util.Iterator iterator = statusCache.getFiles().iterator(); iterator.hasNext();) {
      File child = (File) iterator.next();
      FileStatusInfo status = statusCache.getStatus(child);
      if (!status.matches(Collections.emptySet(), AnnotateOperation.IGNORED_ENTRIES)) {
        return CommandMode.NO;
      }
    }

    return CommandMode.DEFAULT;
  }

  public void execute(StatusCache4 statusCache, SessionContext session, FinishListener finishListener, Project3 project, Logger2 logger) {
    ValueSource valueSource = session.getOutput();

    // The options dialog is created on the event dispatch thread through callOnEdt, even when
    // execute runs elsewhere.
    AnnotateOptionsDialog dialog = (AnnotateOptionsDialog) EdtChecks.callOnEdt(new RevisionHistoryProvider(this, session, valueSource));
    dialog.setRevisionTarget(statusCache.getInfo(statusCache.getSingleFile()));
    // A declined dialog ends the command and starts no operation.
    if (!Dialogs.confirm(dialog, valueSource)) {
      return;
    }

    RevisionRange2 range = dialog.computeAnnotation();
    boolean trackAllContents = dialog.isTrackingContent();
    boolean force = dialog.isForceBinary();
    final LogActionContext context = LogActionContext.create(
        session,
        session.getOptions(),
        session,
        new NullStateListener(),
        session.getProgressTracker(),
        session.createCallback(session),
        session.getStyle(),
        session.getSharedData(),
        session,
        session.getCommandRegistry()
    );

    // Only the first location of the returned list is annotated, matching the single-file rule of
    // resolveMode.
    RepoPath path = ((LocationEntry2) statusCache.needsLockProperty(session.getPathConverter()).get(0)).getLocation();
    AnnotateOperation operation = new AnnotateOperation(path, range, trackAllContents, force, context, valueSource);
    // The operation is wrapped so the session can run it as a command under the "Annotate" title.
    session.execute(new CommandAdapter(operation), Messages.commandTitle("Annotate"));
  }
}
