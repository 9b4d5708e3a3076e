package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * A change report, run in the background: the files one revision changed (Show Changes of a log
 * entry or an annotated revision), or one file per revision pair (FileChangesReport). Both sides of
 * every file are checked out into temporary files, so the report window (BranchWindow) shows the
 * selected file's changes and compares it without asking the repository again. The window opens
 * when the report is created; its Refresh runs the report again.
 */
final class RevisionReport extends AbstractProjectTask {
  private final FixedRevisionLocation revision;
  private final boolean wholeRevision;
  private final RepositoryLocation base;
  private final Collection pairs;
  private final WorkingCopyContext2 compareContext;
  private BranchWindow window;

  /**
   * The report of the files the revision changed: all of them with wholeRevision, else those at or
   * below the location.
   */
  public static AbstractProjectTask create(FixedRevisionLocation revision, boolean wholeRevision, ClientProvider clientProvider,
                                           LogSettingsContext settings, ValueSource errorHandler, LabelProvider2 labels,
                                           FrameFactory frames, ActionContext2 actionContext) {
    final RevisionReport report = new RevisionReport(revision, wholeRevision, null, null, clientProvider, errorHandler, settings);
    return report.open("Revision " + revision.getRevision() + " - " + labels.getLabel(revision.getLocation()), settings, labels,
        frames, actionContext);
  }

  /**
   * The report of the given revision pairs (RevisionPair), their paths shown below base.
   */
  static AbstractProjectTask createForPairs(RepositoryLocation base, Collection pairs, ClientProvider clientProvider,
                                            LogSettingsContext settings, ValueSource errorHandler, LabelProvider2 labels,
                                            FrameFactory frames, ActionContext2 actionContext) {
    final RevisionReport report = new RevisionReport(null, false, base, pairs, clientProvider, errorHandler, settings);
    return report.open("Changes - " + labels.getLabel(base), settings, labels, frames, actionContext);
  }

  private RevisionReport(FixedRevisionLocation revision, boolean wholeRevision, RepositoryLocation base, Collection pairs,
                         ClientProvider clientProvider, ValueSource errorHandler, LogSettingsContext settings) {
    super(clientProvider, errorHandler);
    this.revision = revision;
    this.wholeRevision = wholeRevision;
    this.base = base;
    this.pairs = pairs;
    this.compareContext = settings.getCompareContext();
  }

  /**
   * Opens the report window, which runs its own tasks (compare, refresh) and ends them when it
   * closes, and returns this report wrapped so that the window shows its progress.
   */
  private AbstractProjectTask open(String title, LogSettingsContext settings, final LabelProvider2 labels, FrameFactory frames,
                                   ActionContext2 actionContext) {
    final LabelProvider sides = new LabelProvider() {
      public String getPrimaryText(Object o) {
        return describe(((BranchRecord) o).getParentUrl(), labels);
      }

      public String getSecondaryText(Object o) {
        return describe(((BranchRecord) o).getUrl(), labels);
      }
    };
    window = new BranchWindow(new BranchIconProvider(), sides, title, RunnableManager.createDefault(), true, settings,
        getErrorHandler(), this, compareContext, getSession(), frames, actionContext, settings.getConfig());
    DocumentWindow.open(window, settings.getConfig().getChangeReport(), frames);
    return window.wrap(this);
  }

  private static String describe(FixedRevisionLocation side, LabelProvider2 labels) {
    return side == null ? "(none)" : labels.formatRevision(side.getLocation(), Long.valueOf(side.getRevision()));
  }

  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    final List changes = revision != null ? readRevision(clientFactory) : readPairs();
    final List records = new ArrayList();
    for (int i = 0; i < changes.size(); i++) {
      if (cancelFlag != null && cancelFlag.isCancelled()) {
        return;
      }
      settings.setProgress((double) i / changes.size());
      final BranchRecord record = (BranchRecord) changes.get(i);
      fetch(record, clientFactory, settings);
      records.add(record);
    }
    settings.setProgress(1.0);
    window.showBranches(records);
  }

  /**
   * One record per file the revision changed, in path order; a deleted file has no new side, an
   * added one no old side unless it was copied.
   */
  private List readRevision(ClientFactory clientFactory) throws SVNException {
    final SVNRepository repository = clientFactory.createRepository(revision.getLocation(), true);
    final RepositoryLocation root = RepositoryLocation.of(repository.getRepositoryRoot(true));
    repository.setLocation(root.getUrl(), false);
    final long number = revision.getRevision();
    final Map changed = new TreeMap();
    for (Iterator it = repository.log(new String[] {""}, null, number, number, true, false).iterator(); it.hasNext();) {
      changed.putAll(((SVNLogEntry) it.next()).getChangedPaths());
    }
    final RepositoryLocation scope = wholeRevision ? root : revision.getLocation();
    final List records = new ArrayList();
    for (Iterator it = changed.values().iterator(); it.hasNext();) {
      final SVNLogEntryPath change = (SVNLogEntryPath) it.next();
      final RepositoryLocation url = root.resolve(RepositoryLocation.of(change.getPath()));
      if (change.getKind() == SVNNodeKind.DIR || !scope.contains(url)) {
        continue;
      }
      final boolean copied = change.getCopyPath() != null;
      final FixedRevisionLocation from = copied
          ? new FixedRevisionLocation(root.resolve(RepositoryLocation.of(change.getCopyPath())), change.getCopyRevision())
          : change.getType() == SVNLogEntryPath.TYPE_ADDED ? null : new FixedRevisionLocation(url, number - 1);
      final FixedRevisionLocation to = change.getType() == SVNLogEntryPath.TYPE_DELETED ? null : new FixedRevisionLocation(url, number);
      final BranchRecord record = new BranchRecord(url.relativeTo(root), from, to);
      record.setBranchLocation(toAction(change.getType(), copied));
      records.add(record);
    }
    return records;
  }

  private static ChangeAction2 toAction(char type, boolean copied) {
    switch (type) {
      case SVNLogEntryPath.TYPE_ADDED:
        return copied ? ChangeAction2.COPIED : ChangeAction2.ADDED;
      case SVNLogEntryPath.TYPE_DELETED:
        return ChangeAction2.DELETED;
      case SVNLogEntryPath.TYPE_REPLACED:
        return ChangeAction2.REPLACED;
      default:
        return ChangeAction2.MODIFIED;
    }
  }

  private List readPairs() {
    final List records = new ArrayList();
    for (Iterator it = pairs.iterator(); it.hasNext();) {
      final RevisionPair pair = (RevisionPair) it.next();
      final FixedRevisionLocation side = pair.getTo() != null ? pair.getTo() : pair.getFrom();
      final RepositoryLocation path = side.getLocation().relativeTo(base);
      records.add(new BranchRecord(path != null ? path : RepositoryLocation.of(side.getLocation().getName()), pair.getFrom(), pair.getTo()));
    }
    return records;
  }

  /**
   * Checks out both sides of the record; a pair's action follows from which sides exist.
   */
  private void fetch(BranchRecord record, ClientFactory clientFactory, ExecutionSettings settings) throws SVNException {
    final ComparedItem left = checkout(record.getParentUrl(), clientFactory, settings);
    final ComparedItem right = checkout(record.getUrl(), clientFactory, settings);
    final EncodingFactory codecs = compareContext.getFileEditorFactory();
    record.update(left, codecs.createCodec(left.getMimeInfo()), right, codecs.createCodec(right.getMimeInfo()),
        Boolean.valueOf(Boolean.TRUE.equals(left.getTextFlag()) || Boolean.TRUE.equals(right.getTextFlag())));
    if (record.getBranchLocation() == null) {
      record.setBranchLocation(!record.existsBefore() ? ChangeAction2.ADDED : !record.existsAfter() ? ChangeAction2.DELETED
          : record.getParentUrl().getLocation().equals(record.getUrl().getLocation()) ? ChangeAction2.MODIFIED : ChangeAction2.COPIED);
    }
  }

  private ComparedItem checkout(FixedRevisionLocation side, ClientFactory clientFactory, ExecutionSettings settings) throws SVNException {
    if (side == null) {
      return ComparedItem.create(null, null, null, null, null);
    }
    final File file = TempFiles.createTempFile("report", "-r" + side.getRevision(), side.getLocation().getName());
    return CompareOperation.prepareFileSides(side, file, true, clientFactory, settings, compareContext);
  }
}
