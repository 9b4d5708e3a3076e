/*
 * Saves the file of one selected log entry to a local file the user picks, as it was at that
 * entry's revision, by submitting an export task to the task runner. The file chooser is created
 * on first use and kept. The last saved file and its repository path are also kept, to propose the
 * directory for the next save. When the entry maps to a local file and the log context has a
 * cache, a callback goes with the task so the cache hears of that local target.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnnotateAction2 extends NodeAction<LogRevisionSource> {
  private final ValueSource context;
  private final TaskRunner taskRunner;
  private FileChooserDialog fileChooser;
  private RepositoryPath lastPath;
  private File lastFile;

  public static AnnotateAction2 create(LogTableController origin, TaskRunner taskRunner, ValueSource context) {
    return create(origin, origin, taskRunner, context);
  }

  /**
   * Returns null and registers nothing when the repository info is invalid; otherwise the new
   * action is registered with base.
   */
  public static AnnotateAction2 create(final LogRevisionSource holder, Base base, final TaskRunner taskRunner, final ValueSource context) {
    if (!holder.getActionContext().getRepositoryInfo().isValid())
      return null;

    AnnotateAction2 action = new AnnotateAction2(holder, taskRunner, context);
    base.register(action);
    return action;
  }

  private AnnotateAction2(final LogRevisionSource source, final TaskRunner taskRunner, final ValueSource context) {
    super(source);

    this.taskRunner = taskRunner;
    this.context = context;
  }

  @Override
  protected boolean isEnabled(@NotNull final LogRevisionSource source) {
    // Enabled only when exactly one entry counts with selectedOnly set and merged and copied
    // entries left out.
    return source.getFilteredEntries(true, false, false).size() == 1;
  }

  @Override
  protected void perform(@NotNull final LogRevisionSource source) {
    final LogActionContext actionContext = source.getActionContext();

    final List entries = source.getFilteredEntries(true, false, false);
    Preconditions.check(entries.size() == 1);

    LogEntry entry = (LogEntry)entries.get(0);

    final RepositoryLocation path = entry.getPath();
    final ClientProvider sessionProvider = source.getSessionProvider();
    final ValueSource context = this.context;
    final long revision = LogRevision.getRevisionNumber(entry);

    if (this.fileChooser == null)
      this.fileChooser = new FileChooserDialog(context);

    // The suggested name is the entry's file name, a dash and the revision; for example, Foo.java
    // at revision 42 gives Foo.java-42.
    String name = path.getName() + "-" + revision;
    final File localFile = getLocalFile(entry, source);
    File sel;
    // The last save directory wins when there is no local file or the path is the same as last
    // time; otherwise the local file's directory is used, else a bare name.
    if (this.lastFile != null && (localFile == null || CompareUtils.equalsNullSafe(path, this.lastPath))) {
      sel = new File(this.lastFile.getParentFile(), name);
    } else if (localFile != null) {
      sel = new File(localFile.getParentFile(), name);
    } else {
      sel = new File(name);
    }
    this.fileChooser.setSelectedFile(sel);

    if (!Dialogs.confirm(this.fileChooser, context))
      return;

    // A null result also ends the action without saving or updating the remembered file and path.
    File saveAsFile = this.fileChooser.getFormatter();

    if (saveAsFile == null)
      return;

    this.lastFile = saveAsFile;
    this.lastPath = path;

    final boolean convert = this.fileChooser.isExpandKeywords();

    final StateListener stateListener = actionContext.getCache();
    AnnotateCallback callBack;
    if (stateListener != null && localFile != null)
      callBack = new AnnotateCallback(this, entry, source, stateListener);
    else
      callBack = null;

    this.taskRunner.submit(new ExportFileTask(path, new Long(revision), saveAsFile, convert, sessionProvider, context,
        callBack));
  }

  private static File getLocalFile(final LogEntry entry, final LogRevisionSource holder) {
    final PatchTarget localTarget = getAnnotateTarget(entry, holder);
    if (localTarget == null)
      return null;
    return localTarget.getFile();
  }

  static PatchTarget getAnnotateTarget(final LogEntry entry, final LogRevisionSource holder) {
    final PathRevision2 pathRevision = holder.getPathRevision(entry);
    if (pathRevision == null)
      return null;
    return pathRevision.getLocation();
  }
}
