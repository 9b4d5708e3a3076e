/*
 * Collects change entries from a merge edit and works out where each should land in the target.
 * Callers add entries through addEntry. determineTargets then resolves a target for each entry
 * through MergeRelations and sorts the resolved entries in descending path-revision order. It
 * turns each entry into a MergeOperationState with buildSource and folds states that hit the same
 * path together with combineSources. For paths that moved between revisions, determineCopyToTarget
 * and determineCopyFromTarget record the copy or move that reproduces the change in the target.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;
import org.tmatesoft.svn.util.SVNLogType;

public class MergeTargetFinder {
    /**
     * Entries in the order addEntry received them. determineTargets reads this list but never
     * clears it, so a second call processes the same entries again.
     */
    private final List entries;
    private final RepoInfo repoInfo;

    public MergeTargetFinder(RepoInfo repoInfo) {
        this.repoInfo = repoInfo;
        entries = new ArrayList();
    }

    /**
     * Checks the revision window before storing. startRevision must lie below the path's revision,
     * or may equal it for a DELETE. Example: for a path at revision 10, an ADD with startRevision
     * 9 passes (10 <= 10) and one with 10 fails (11 <= 10), while a DELETE with 10 passes (11 <=
     * 11). A failure throws MergeCheckException carrying the path and the repository root.
     */
    public void addEntry(PathRevision3 path, long startRevision, long endRevision, SVNEditorAction action, boolean flag) {
        MergeCheckException.checkWithMessage(startRevision + 1 <= (action == SVNEditorAction.DELETE ? path.getRevision() + 1
                : path.getRevision()), "" + path + " " + repoInfo.getRoot());
        entries.add(new EntryRecord(path, startRevision, endRevision, action, flag));
    }

    public List determineTargets(MergeRelations mergeRelations) {
        SvnLogging.getDebugLog().logFine(SVNLogType.WC, "=======================================================");
        SvnLogging.getDebugLog().logFine(SVNLogType.WC, "Determining targets");
        // Maps each resolved entry to its merge target; entries without a target are left out.
        Map targetsByEntry = new HashMap();
        // Last entry seen per path-revision, used only to detect repeated paths.
        Map entriesByPath = new HashMap();
        Iterator iterator = entries.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            EntryRecord entry = (EntryRecord) iterator.next();
            // put returns the previous entry for the same path-revision, or null the first time it
            // appears.
            EntryRecord existingEntry = (EntryRecord) entriesByPath.put(entry.getPathRevision(), entry);
            // a path may only be seen twice if it was added or modified first and deleted later
            if (existingEntry != null) {
                if (existingEntry.getAction() != SVNEditorAction.ADD && existingEntry.getAction() != SVNEditorAction.MODIFY) {
                    throw new MergeCheckException("Existing entry: " + existingEntry + "\nNew entry: " + entry);
                }
                if (entry.getAction() != SVNEditorAction.DELETE) {
                    throw new MergeCheckException("Existing entry: " + existingEntry + "\nNew entry: " + entry);
                }
                // The delete must also end strictly later than the earlier add or modify; an equal
                // or earlier end revision is rejected.
                if (existingEntry.getEndRevision() >= entry.getEndRevision()) {
                    throw new MergeCheckException("Existing entry: " + existingEntry + "\nNew entry: " + entry);
                }
            }
            ExistencePath existencePath = findMergeTarget(repoInfo, mergeRelations, entry);

            SvnLogging.getDebugLog().logFine(SVNLogType.WC, "  Merge target for " + entry.getPathRevision() + " is " + existencePath);
            // An entry with no target in the merge relations produces no state.
            if (existencePath == null)
                continue;
            targetsByEntry.put(entry, existencePath);
        } while (true);
        // HashMap key order is arbitrary, so the keys are sorted and reversed to walk them in
        // descending path-revision order.
        List sortedEntries = new ArrayList(targetsByEntry.keySet());
        Collections.sort(sortedEntries, new EntryComparator5(this));
        Collections.reverse(sortedEntries);
        List result = new ArrayList();
        // Registers each kept state under its source path, so later entries aimed at the same path
        // fold into it instead of adding another state.
        Map sourcesByPath = new HashMap();
        Iterator sortedIterator = sortedEntries.iterator();
        do {
            if (!sortedIterator.hasNext()) {
                break;
            }
            EntryRecord entry = (EntryRecord) sortedIterator.next();
            ExistencePath existencePath = (ExistencePath) targetsByEntry.get(entry);
            // Looked up by target path. For modified, existing or deleted entries, buildSource
            // also stores that target path as the source path.
            MergeOperationState existingSource = (MergeOperationState) sourcesByPath.get(existencePath.getPath());
            MergeOperationState source = buildSource(entry, existencePath, mergeRelations,
                    repoInfo);
            if (existingSource != null) {
                // The first state kept for a path absorbs the later ones as added or removed
                // locations.
                combineSources(existingSource, source);
            } else {
                RepositoryPath sourcePath = source.getSourcePath();
                // A source path equal to the entry's own path is cleared, so a state carries a
                // source path only when its target differs from where the change happened.
                if (sourcePath != null
                        && CompareUtils.equalsNullSafe(sourcePath, entry.getPathRevision().getPath()))
                    source.setSourcePath((RepositoryPath) null);
                RepositoryPath remainingSourcePath = source.getSourcePath();
                // A state with neither a source nor a target path is dropped. A state with only a
                // target path is kept but not registered, so nothing is ever combined into it.
                if (remainingSourcePath != null || source.getTargetPath() != null) {
                    result.add(source);
                    if (remainingSourcePath != null)
                        sourcesByPath.put(remainingSourcePath, source);
                }
            }
        } while (true);
        SvnLogging.getDebugLog().logFine(SVNLogType.WC, "Combined sources");
        // Debug listing of the final states; it does not affect the result.
        for (Iterator resultIterator = result.iterator(); resultIterator.hasNext();) {
            MergeOperationState mergeOperationState = (MergeOperationState) resultIterator.next();
            SvnLogging.getDebugLog().logFine(SVNLogType.WC, String.valueOf(mergeOperationState.getLocation()));
            RepositoryPath sourcePath = mergeOperationState.getSourcePath();
            RepositoryPath targetPath = mergeOperationState.getTargetPath();
            if (sourcePath != null) {
                SvnLogging.getDebugLog().logFine(SVNLogType.WC, "  " + sourcePath + "  "
                        + mergeOperationState.getChangeKind() + " ");
            }
            if (targetPath != null) {
                SvnLogging.getDebugLog().logFine(SVNLogType.WC, "  Add "
                        + targetPath + " with copy-from set to " + mergeOperationState.getResultPath() + " (move="
                        + mergeOperationState.isCompleted() + ")");
            }
        }
        return result;
    }

    /**
     * Asks the merge relations for the target counterpart of the entry's path, anchored at the
     * repository location as of the entry's start revision. The last argument is true only for ADD
     * entries.
     */
    private static ExistencePath findMergeTarget(RepoInfo repoInfo, MergeRelations mergeRelations, EntryRecord entry) {
        PathRevision3 path = entry.getPathRevision();
        long startRevision = entry.getStartRevision();
        SVNEditorAction action = entry.getAction();

        return mergeRelations.findMergeSource(path,
                new FixedRevisionLocation(repoInfo.getLocation(), startRevision),
                action == SVNEditorAction.ADD);
    }

    /**
     * Returns the path's position at the chosen copy revision, or null when the relations have
     * none. Example: for revision 21, the root positions at the path's revision and at 20 are
     * compared. If the root is missing at 20 or sits elsewhere, the lookup uses 21; otherwise it
     * uses 20.
     */
    private static FixedRevisionLocation findCopySourcePosition(PathRevision3 path, MergeRelations mergeRelations, long revision) {
        // use the previous revision only if the repository root did not move in between
        long copyRevision = revision - 1;
        FixedRevisionLocation basePosition = mergeRelations.findPosition(new PathRevision3(RepositoryPath.ROOT, path.getRevision()), path.getRevision(), true);
        FixedRevisionLocation previousBasePosition = mergeRelations.findPosition(new PathRevision3(RepositoryPath.ROOT, path.getRevision()), copyRevision, true);
        if (previousBasePosition == null || !basePosition.getLocation().equals(previousBasePosition.getLocation()))
            copyRevision = revision;
        return mergeRelations.findPosition(path, copyRevision, true);
    }

    /**
     * Turns one resolved entry into a MergeOperationState. An ADD or MODIFY whose target exists
     * becomes a MODIFY on that target, possibly with a move. One whose target does not exist
     * becomes an add at the target, possibly with a copy-from. A DELETE becomes a DELETE on the
     * target, whether or not the target exists.
     */
    private static MergeOperationState buildSource(EntryRecord entry, ExistencePath existencePath, MergeRelations mergeRelations,
            RepoInfo repoInfo) {
        PathRevision3 path = entry.getPathRevision();
        long endRevision = entry.getEndRevision();
        SVNEditorAction action = entry.getAction();
        RepositoryPath targetPath = existencePath.getPath();
        MergeOperationState mergeOperationState = new MergeOperationState(path,
                existencePath.exists(), entry.isFlag());
        if (action == SVNEditorAction.ADD || action == SVNEditorAction.MODIFY) {
            if (existencePath.exists()) {
                mergeOperationState.setChangeKind(ChangeKind2.MODIFY);
                mergeOperationState.setSourcePath(targetPath);
            }
            if (!existencePath.exists()) {
                mergeOperationState.setTargetPath(targetPath);
            }
            if (existencePath.exists()) {
                // Both helpers get the revision just after the entry's end revision; for an end
                // revision of 30 they look up positions at 31. They compare that position with
                // where the path sits at its own revision.
                determineCopyToTarget(path, targetPath, mergeOperationState, mergeRelations, endRevision + 1);
            } else {
                long startRevision = entry.getStartRevision();
                // The copy-from search starts from the repository location at the entry's start
                // revision, the same anchor findMergeTarget used.
                determineCopyFromTarget(path, new FixedRevisionLocation(repoInfo.getLocation(), startRevision), mergeOperationState, mergeRelations,
                        endRevision + 1);
            }
        } else if (action == SVNEditorAction.DELETE) {
            mergeOperationState.setChangeKind(ChangeKind2.DELETE);
            mergeOperationState.setSourcePath(targetPath);
        }
        // An add with no copy-from whose target equals the entry's own path loses its target path
        // here.
        if (mergeOperationState.getTargetPath() != null && mergeOperationState.getResultPath() == null
                && CompareUtils.equalsNullSafe(mergeOperationState.getTargetPath(), path.getPath())) {
            mergeOperationState.setTargetPath(null);
        }
        return mergeOperationState;
    }

    /**
     * For a path that exists in the target, checks whether the path sat elsewhere at the copy
     * revision. If so, it rewrites the state as a move: the mapped location becomes the target
     * path, the old target becomes the result path, and the completed flag is set. Each early
     * return leaves the state as a plain modify: when no move is found, when there is no relative
     * path, or when there is no parent left to climb.
     */
    private static void determineCopyToTarget(PathRevision3 path, RepositoryPath targetPath, MergeOperationState mergeOperationState,
            MergeRelations mergeRelations, long mergeStartRevision) {
        Logger2 logProvider = mergeRelations.getLog();
        if (logProvider.isEnabled())
            logProvider
                    .log("Determining copy-to target copy for "
                            + path
                            + " (targetPath="
                            + targetPath
                            + ";mergeSource="
                            + mergeOperationState
                            + ";mergeStartRevision="
                            + mergeStartRevision
                            + ")");
        FixedRevisionLocation sourcePosition = mergeRelations.findPosition(path, path.getRevision(),
                true);
        // The path must be resolvable at its own revision; otherwise MergeCheckException stops the
        // whole computation.
        MergeCheckException.requireNotNull(sourcePosition);
        if (logProvider.isEnabled())
            logProvider.log("  sourcePosition=" + sourcePosition);
        FixedRevisionLocation sourceCopyPosition = findCopySourcePosition(path, mergeRelations,
                mergeStartRevision);
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyPosition=" + sourceCopyPosition);
        // No copy position, or the same location as now, means the path did not move.
        if (sourceCopyPosition == null || sourceCopyPosition.getLocation().equals(sourcePosition.getLocation()))
            return;
        FixedRevisionLocation sourceCopyBasePosition = mergeRelations.findPosition(new PathRevision3(RepositoryPath.ROOT, path.getRevision()),
                sourceCopyPosition.getRevision(), true);
        MergeCheckException.requireNotNull(sourceCopyBasePosition);
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyBasePosition=" + sourceCopyBasePosition);
        // The copy location is made relative to where the repository root sat at the copy
        // revision; null means it lies outside that root.
        RepositoryPath sourceCopyPath = sourceCopyPosition.getLocation().relativeTo(
                sourceCopyBasePosition.getLocation());
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyPath=" + sourceCopyPath);
        if (sourceCopyPath == null)
            return;
        RepositoryPath targetCopyBase = targetPath;
        if (logProvider.isEnabled())
            logProvider.log("  targetCopyBase=" + targetCopyBase);
        // walk the target up as many levels as the source lies below the common prefix
        RepositoryPath commonPrefix = FileUtils.commonPrefix(path.getPath(), sourceCopyPath);
        for (RepositoryPath currentPath = path.getPath(); !commonPrefix.equals(currentPath); currentPath = currentPath.getParent()) {
            targetCopyBase = targetCopyBase.getParent();
            if (logProvider.isEnabled())
                logProvider.log("  targetCopyBase=" + targetCopyBase);
            // Running out of parents means the target is too shallow to mirror the source layout,
            // so no move is recorded.
            if (targetCopyBase == null)
                return;
        }
        RepositoryPath targetCopyTo = RepositoryPath.join(targetCopyBase, path.getPath().stripPrefix(
                commonPrefix));
        if (logProvider.isEnabled())
            logProvider.log("  targetCopyTo=" + targetCopyTo);
        // A computed location equal to the current target means there is nothing to move.
        if (targetCopyTo.equals(targetPath))
            return;
        if (logProvider.isEnabled()) {
            logProvider.log("  setNewTargetPath with " + targetCopyTo);
            logProvider.log("  setCopyFromPath with " + targetPath);
        }
        mergeOperationState.setTargetPath(targetCopyTo);
        mergeOperationState.setResultPath(targetPath);
        mergeOperationState.setCompleted(true);
    }

    /**
     * For a path that does not exist in the target, finds where the path sat at
     * mergeStartRevision. It then maps that location into the target through findMergeSource from
     * targetBase. If the mapped path differs from the target path, it becomes the copy-from
     * (result) path and the completed flag is cleared. The debug log reads that flag as the move
     * flag, so this records a copy, not a move.
     */
    private static void determineCopyFromTarget(PathRevision3 path, FixedRevisionLocation targetBase, MergeOperationState mergeOperationState,
            MergeRelations mergeRelations, long mergeStartRevision) {
        Logger2 logProvider = mergeRelations.getLog();
        if (logProvider.isEnabled())
            logProvider
                    .log("Determining copy-from target copy for "
                            + path
                            + " (targetBase="
                            + targetBase
                            + ";mergeSource="
                            + mergeOperationState
                            + ";mergeStartRevision="
                            + mergeStartRevision
                            + ")");
        RepositoryPath sourcePath = mergeOperationState.getTargetPath();
        // buildSource sets the target path before calling this, so null here throws
        // MergeCheckException.
        MergeCheckException.check(sourcePath != null);
        FixedRevisionLocation sourcePosition = mergeRelations.findPosition(path, path.getRevision(),
                true);
        MergeCheckException.requireNotNull(sourcePosition);
        if (logProvider.isEnabled())
            logProvider.log("  sourcePosition=" + sourcePosition);
        // Unlike determineCopyToTarget, this lookup uses mergeStartRevision directly instead of
        // going through findCopySourcePosition.
        FixedRevisionLocation sourceCopyPosition = mergeRelations.findPosition(path, mergeStartRevision,
                true);
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyPosition=" + sourceCopyPosition);
        if (sourceCopyPosition == null || sourceCopyPosition.getLocation().equals(sourcePosition.getLocation()))
            return;
        FixedRevisionLocation sourceCopyBasePosition = mergeRelations.findPosition(new PathRevision3(RepositoryPath.ROOT,
                path.getRevision()), sourceCopyPosition.getRevision(), true);
        MergeCheckException.requireNotNull(sourceCopyBasePosition);
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyBasePosition=" + sourceCopyBasePosition);
        RepositoryPath relativeSourceCopyPath = sourceCopyPosition.getLocation().relativeTo(
                sourceCopyBasePosition.getLocation());
        if (logProvider.isEnabled())
            logProvider.log("  relativeSourceCopyPath=" + relativeSourceCopyPath);
        if (relativeSourceCopyPath == null)
            return;
        // The relative path is paired with the copy revision so the relations resolve it at that
        // point in history.
        PathRevision3 sourceCopyPath = new PathRevision3(relativeSourceCopyPath, sourceCopyPosition.getRevision());
        if (logProvider.isEnabled())
            logProvider.log("  sourceCopyPath=" + sourceCopyPath);
        ExistencePath copyFromTarget = mergeRelations.findMergeSource(sourceCopyPath, targetBase, true);
        if (logProvider.isEnabled())
            logProvider.log("  copyFromTarget=" + copyFromTarget);
        if (copyFromTarget == null)
            return;
        RepositoryPath copyFromPath = copyFromTarget.getPath();
        if (logProvider.isEnabled())
            logProvider.log("  copyFromPath=" + copyFromPath);
        // A copy-from equal to the target itself records nothing.
        if (copyFromPath.equals(sourcePath)) {
            return;
        } else {
            if (logProvider.isEnabled())
                logProvider.log("  setCopyFromPath with " + copyFromPath);
            mergeOperationState.setResultPath(copyFromPath);
            mergeOperationState.setCompleted(false);
            return;
        }
    }

    /**
     * Folds a later state into one already registered for the same path. A delete only records its
     * location as removed. Anything else records its location as added. If the existing state has
     * no target yet and both share source path and change kind, the existing state takes over the
     * added target, copy-from and move flag. Otherwise, when the added target equals the existing
     * copy-from, the copies are chained. Example: existing copy-from /p plus added target /p with
     * copy-from /q leaves copy-from /q.
     */
    private static void combineSources(MergeOperationState existing, MergeOperationState added) {
        if (added == null)
            return;
        if (added.getChangeKind() == ChangeKind2.DELETE) {
            existing.addRemovedLocation(added.getLocation(), true);
            return;
        }
        existing.addAddedLocation(added.getLocation());
        if (CompareUtils.equalsNullSafe(existing.getSourcePath(), added.getSourcePath())
                && CompareUtils.equalsNullSafe(existing.getChangeKind(), added.getChangeKind())
                && existing.getTargetPath() == null) {
            existing.setTargetPath(added.getTargetPath());
            existing.setResultPath(added.getResultPath());
            existing.setCompleted(added.isCompleted());
            return;
        }
        if (CompareUtils.equalsNullSafe(existing.getResultPath(), added
                .getTargetPath()))
            existing.setResultPath(added.getResultPath());
    }
}
