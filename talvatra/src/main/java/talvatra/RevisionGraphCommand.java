/*
 * Command that opens the revision graph for a single selected working-copy item. register adds it
 * under "revision-graph" only when the settings enable it. resolveMode allows it only for a single
 * file whose statuses all match RevisionGraphTask's keys. execute resolves the item's URL revision
 * and repository root, picks a tag/branch layout, and shows a configuration dialog built on the
 * EDT. On confirmation it runs a RevisionGraphTask through the session.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public final class RevisionGraphCommand implements CommandAction {

  public static void register(CommandRegistry server) {
    // When disabled the command is never registered, rather than being registered in a disabled
    // state.
    if (!server.getSettings().isEnabled()) {
      return;
    }
    server.registerCommand("revision-graph", new RevisionGraphCommand(), Messages2.withEllipsis("Revision Graph"), "Query");
  }

  private RevisionGraphCommand() {
  }

  public CommandMode resolveMode(StatusCache4 cache) {
    // Without a single file the command is unavailable.
    if (cache.getSingleFile() == null) {
      return CommandMode.NO;
    }
    // Every file must pass the key check; one failing file makes the command unavailable.
    for (Iterator it = cache.getFiles().iterator(); it.hasNext(); ) {
      File file = (File) it.next();
      FileStatusInfo status = cache.getStatus(file);
      if (!status.matches(RevisionGraphTask.ignoredKeys, RevisionGraphTask.highlightedKeys)) {
        return CommandMode.NO;
      }
    }
    return CommandMode.DEFAULT;
  }

  public void execute(StatusCache4 cache, SessionContext session,
      FinishListener finishListener, @Nullable Project3 progressStatusController, @Nullable Logger2 timer) throws SVNException {
    Context context = session.getOutput();
    File singleFile = cache.getSingleFile();
    // An SVNException here propagates out of execute, while the repository-root failure below is
    // reported through the session.
    FixedRevisionLocation revision = WorkingCopyUtils.getUrlRevision(singleFile);
    RepositoryLocation repositoryRoot;
    try {
      repositoryRoot = WorkingCopyUtils.getRepositoryRoot(singleFile);
    } catch (SVNException e) {
      session.reportError("Revision Graph", e, timer, context);
      return;
    }

    TagBranchLayout layout;
    try {
      layout = LayoutResolver.configureLayout(session.getLayoutStore(), revision.getLocation(), repositoryRoot, false, context);
    } catch (LayoutException e) {
      // A layout failure ends the command without reporting an error here.
      return;
    }

    // True when only directories are selected; the launcher receives the inverse.
    final boolean saveLinesDefault = cache.hasDirectoriesOnly();
    // The dialog is created on the EDT by RevisionGraphStateFactory and must not be null; it
    // starts from the directories-only flag.
    RevisionGraphConfigDialog dialog =
        (RevisionGraphConfigDialog) Preconditions.checkNotNull(EdtChecks.callOnEdt(
            new RevisionGraphStateFactory(this, progressStatusController, revision, repositoryRoot, saveLinesDefault, layout)));
    // Cancelling stops the command before any task is built.
    if (!Dialogs.confirm(dialog, context)) {
      return;
    }

    // Read only after confirmation, so the task uses the values chosen in the dialog.
    RepositoryLocation relativeURL = dialog.getFormatter();
    LogCacheMode formatterContext = dialog.getFormatterContext();
    boolean saveLines = dialog.isSaveLines();
    LogActionContext logContext = LogActionContext.create(session, session.getOptions(), session,
        new NullStateListener(), session.getProgressTracker(), session.createStatusSource(session),
        session.getStyle(), session.getSharedData(), session, session.getCommandRegistry());
    // Takes the first info entry; an empty list would throw here.
    LocationEntry2 lc = (LocationEntry2)cache.getInfo(session.getPathConverter()).get(0);
    RepoPath local = lc.getLocation();
    RevisionGraphLauncher launcher = new RevisionGraphLauncher(!saveLinesDefault, logContext.getContext().getConfig(), local);
    RevisionGraphTask task = new RevisionGraphTask(RevisionLocation.of(revision), local, relativeURL, saveLines,
        formatterContext, launcher, context, logContext);
    // The task runs through the session, wrapped in a CommandAdapter and titled with the localized
    // "Revision Graph" text.
    session.execute(new CommandAdapter(task), Messages.get("Revision Graph"));
  }
}
