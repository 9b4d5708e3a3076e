/*
 * Offers a compare command for entries selected in a revision log and turns the selection into
 * comparison work. canRun and performDiff walk the same cases in the same order. With the
 * repository feature on, a single revision row gives a revision report. Otherwise one file gives a
 * diff against its earlier side, two files give a direct diff or per-file diffs after asking, and
 * three or more give a combined changes report. toDiffPair finds each entry's earlier side,
 * preferring a copy source over the previous revision. Reports go to the TaskRunner, and pair
 * diffs are started by CompareRevisionsTask.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CompareAction3 extends NodeAction {
    private final ValueSource handler;
    private final TaskRunner sink;
    private final LabelProvider2 pathFactory;
    private final LogSettingsContext viewer;
    private final WorkingCopyContext2 resolver;

    /**
     * Registers the new action on source before returning it. source must also be a
     * LogRevisionSource, or the cast throws ClassCastException.
     */
    public static NodeAction create(Base source, LabelProvider2 pathFactory, LogSettingsContext viewer, WorkingCopyContext2 resolver, TaskRunner sink, ValueSource handler) {
        CompareAction3 action = new CompareAction3((LogRevisionSource) source, pathFactory, viewer, resolver, sink, handler);
        source.add(action);
        return action;
    }

    /**
     * Looks up the copy source of the entry's path within the entry's own log revision. It returns
     * that source as the copied-from path at its copied-from revision, or null when the path was
     * not copied there.
     */
    public static FixedRevisionLocation revisionOf(LogEntry e) {
        CopySourceResolver copies = new CopySourceResolver(e.getLog());
        RepositoryLocation copyFromPath = copies.getCopyFromPath(e.getPath());
        if (copyFromPath == null)
            return null;
        return new FixedRevisionLocation(copyFromPath, copies.getCopyFromRevision(e.getPath()));
    }

    /**
     * Only a left-button double click on a selected NodeWrapper reaches the action; see
     * DoubleClickListener.
     */
    public static void addDoubleClickAction(BrowserTree tree, Action2 action) {
        tree.addMouseListener(new DoubleClickListener(tree, action));
    }

    private CompareAction3(LogRevisionSource source, LabelProvider2 pathFactory, LogSettingsContext viewer, WorkingCopyContext2 resolver, TaskRunner s, ValueSource handler) {
        super(source);
        this.pathFactory = pathFactory;
        this.viewer = viewer;
        this.resolver = resolver;
        // sink is the only dependency checked here; this class accepts the other arguments as
        // given, null included.
        this.sink = Preconditions.assertNotNull(s);
        this.handler = handler;
    }

    /**
     * Must answer the same cases as performDiff, in the same order, so the command is enabled only
     * when performDiff has something to do. Example: two filtered entries with an empty second
     * query give true. Three entries with the repository feature off give false, which keeps
     * diffMultiple's assertion from being reached.
     */
    protected boolean canRun(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The whole-revision case is checked first and wins over the per-file counts below.
        if (source.getActionContext().getRepositoryInfo().isEnabled()) {
            List entries = source.getEntries(false);
            boolean revisionSelected = (source.getFilteredEntries(false, true, false).size() > 0);
            if (entries.size() == 1 && revisionSelected)
                return true;
        }
        // Zero entries disables the command, and one enables it.
        int count = source.getFilteredEntries(true, true, false).size();
        if (count < 2)
            return (count == 1);
        LogActionContext actionContext = source.getActionContext();
        // Without the repository feature at most two entries can be compared, because three or
        // more go through diffMultiple, which asserts the feature.
        if (count > 2 && !actionContext.getRepositoryInfo().isEnabled())
            return false;
        // With two entries, or more with the feature on, the command stays enabled only if the
        // second query returns nothing.
        return (source.getFilteredEntries(false, true, false).size() == 0);
    }

    /**
     * Runs the selected comparison. Callers are expected to have checked canRun first, because the
     * two-entry branch asserts its count.
     */
    protected void performDiff(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        LogActionContext actionContext = source.getActionContext();
        boolean dirComparable = actionContext.getRepositoryInfo().isEnabled();
        if (dirComparable) {
            List entries = source.getEntries(false);
            boolean revisionSelected = (source.getFilteredEntries(false, true, false).size() > 0);
            // Exactly one entry with a selected revision: a report over the whole revision at the
            // entry's path, scheduled on the sink rather than run here.
            if (entries.size() == 1 && revisionSelected) {
                LogEntry e = (LogEntry) entries.get(0);
                RepositoryLocation repositoryLocation = e.getPath();

                FrameFactory changeSink = actionContext.getSession();
                AbstractProjectTask task = RevisionReport.create(new FixedRevisionLocation(repositoryLocation, e.getLog().getRevision()), false, source.getContext(), this.viewer, this.handler, this.pathFactory, changeSink, actionContext.getWorkingCopy());
                this.sink.schedule(task);
                return;
            }
        }
        List list = source.getFilteredEntries(true, true, false);
        if (list.size() >= 3) {
            diffMultiple(list, source);
        } else if (list.size() == 1) {
            // One file: it is diffed against its copy source or its previous revision.
            diffPair(source, toDiffPair((LogEntry) list.get(0)));
        } else {
            Preconditions.assertTrue((list.size() == 2));
            // Without the repository feature the question is skipped and the two files are
            // compared with each other.
            if (dirComparable) {
                int index = Dialogs.choose(LogTexts.getCompareName(), "Do you want to compare selected files against each other?", "You have selected two files, you may compare them against each other or against their respective previous versions.", "Each Other", "Previous Versions", false, this.handler);
                if (index == AbstractDialog2.RESULT_CANCEL)
                    return;
                // The NO answer sends both files through the same path as three or more files, so
                // each file is compared with its own earlier side.
                if (index == QuestionDialog.NO) {
                    diffMultiple(list, source);
                    return;
                }
            }
            LogEntry revA, revB;
            // Orders the pair so the lower revision is on the left; with equal revisions the list
            // order is kept. Example: entries at 57 and 12 give left 12 and right 57.
            if (((LogEntry) list.get(0)).getLog().getRevision() <= ((LogEntry) list.get(1)).getLog().getRevision()) {
                revA = (LogEntry) list.get(0);
                revB = (LogEntry) list.get(1);
            } else {
                revA = (LogEntry) list.get(1);
                revB = (LogEntry) list.get(0);
            }
            FixedRevisionLocation rev1 = new FixedRevisionLocation(revA.getPath(), revA.getLog().getRevision());
            FixedRevisionLocation rev2 = new FixedRevisionLocation(revB.getPath(), revB.getLog().getRevision());
            diffPair(source, new RevisionPair(rev1, rev2));
        }
    }

    /**
     * Starts a side-by-side diff of the pair, using the session, log source and working copy from
     * the source's action context.
     */
    private void diffPair(LogRevisionSource source, RevisionPair pair) {
        if (pair == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        LogActionContext actionContext = source.getActionContext();
        FrameFactory changeSink = actionContext.getSession();
        CompareRevisionsTask.start(pair, this.sink, source.getContext(), this.handler, this.resolver, actionContext.getLogSource(), changeSink, actionContext.getWorkingCopy());
    }

    /**
     * Builds one pair per distinct path plus a common root for them, then shows either a single
     * diff or a combined report. The first entry seen for a path is used, and later entries with
     * the same path are skipped. The root is folded pairwise: paths p1, p2 and p3 give
     * commonAncestor(commonAncestor(p1, p2), p3), asserted non-null at each step.
     */
    private void diffMultiple(List list, LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        LogActionContext actionContext = source.getActionContext();
        // canRun lets three or more entries through only with this enabled, and the two-entry
        // route reaches here only after the question, which is asked only with it enabled.
        Preconditions.assertTrue(actionContext.getRepositoryInfo().isEnabled());
        RepositoryLocation location = null;
        Set<RevisionPair> diffPairs = new HashSet();
        Set<RepositoryLocation> paths = new HashSet();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            LogEntry entry = (LogEntry) iterator.next();
            RepositoryLocation repositoryLocation = entry.getPath();
            if (!paths.add(repositoryLocation))
                continue;
            if (location == null) {
                location = repositoryLocation;
            } else {
                location = RepositoryLocation.commonAncestor(location, repositoryLocation);
                Preconditions.assertNotNull(location);
            }
            diffPairs.add(toDiffPair(entry));
        }
        // Several entries that share one path collapse into one pair, shown as a plain diff
        // instead of a report.
        if (diffPairs.size() == 1) {
            diffPair(source, diffPairs.iterator().next());
        } else {
            AbstractProjectTask task = FileChangesReport.create(location, diffPairs, source.getContext(), this.viewer, this.handler, this.pathFactory, source
              .getActionContext().getSession(), actionContext.getWorkingCopy());
            this.sink.schedule(task);
        }
    }

    /**
     * The left side is the copy source when the path was copied in this revision, otherwise the
     * same path one revision earlier. Example: an uncopied path changed in revision 42 gives
     * path@41 against path@42.
     */
    private static RevisionPair toDiffPair(LogEntry e) {
        FixedRevisionLocation rev1;
        FixedRevisionLocation old = revisionOf(e);
        if (old != null) {
            rev1 = new FixedRevisionLocation(old.getLocation(), old
              .getRevision());
        } else {
            rev1 = new FixedRevisionLocation(e.getPath(), e.getLog().getRevision() - 1L);
        }
        FixedRevisionLocation rev2 = new FixedRevisionLocation(e.getPath(), e.getLog().getRevision());
        return new RevisionPair(rev1, rev2);
    }

    /**
     * Targets are expected to be LogRevisionSource instances; the cast fails for any other
     * Condition.
     */
    @Override
    protected void perform(Condition target) {
        performDiff((LogRevisionSource) target);
    }

    @Override
    protected boolean canPerform(Condition target) {
        return canRun((LogRevisionSource) target);
    }
}
