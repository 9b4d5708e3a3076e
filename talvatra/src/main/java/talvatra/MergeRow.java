/*
 * Table row model for one merge operation state, holding the user's choice of target path and copy
 * mode. Most getters pass straight through to the wrapped state under other names. Only the target
 * path and merge mode are mutable here, and their setters notify registered listeners, such as the
 * item tracker. Column renderers read the row to build their cell texts.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class MergeRow {
    private final MergeOperationState mergeSource;
    private final Set itemStates;
    private final ListenerList changeNotifier;
    private final boolean readOnly;
    private final NamedValue sourceLabel;
    private final NamedValue copyFromLabel;
    private final NamedValue targetLabel;
    private RepositoryPath targetPath;
    private CopyMode mergeMode;

    /**
     * The initial target is null when ancestry is ignored; otherwise it is the state's source
     * path, falling back to its target path.
     */
    public MergeRow(MergeOperationState mergeSource, boolean readOnly) {
        this.readOnly = readOnly;
        // A null state is rejected at once, so every getter can dereference it.
        this.mergeSource = Preconditions.checkNotNull(mergeSource);
        itemStates = new HashSet();
        changeNotifier = new ListenerList();

        sourceLabel = new NamedValue("Source " + mergeSource.getLocation());
        copyFromLabel = new NamedValue("Source " + mergeSource.getLocation());
        targetLabel = new NamedValue("Source " + mergeSource.getLocation());

        if (mergeSource.isIgnoreAncestry()) {
            targetPath = null;
        } else if (mergeSource.getSourcePath() != null) {
            targetPath = mergeSource.getSourcePath();
        } else {
            targetPath = mergeSource.getTargetPath();
        }
    }

    public NamedValue getSourceLabel() {
        return sourceLabel;
    }

    public NamedValue getCopyFromLabel() {
        return copyFromLabel;
    }

    public NamedValue getTargetLabel() {
        return targetLabel;
    }

    public PathRevision3 getSourcePath() {
        return mergeSource.getLocation();
    }

    public boolean isEditable() {
        return !readOnly;
    }

    public RepositoryPath getBasePath() {
        return mergeSource.getSourcePath();
    }

    public RepositoryPath getCopyFromPath() {
        return mergeSource.getResultPath();
    }

    public RepositoryPath getTargetPath() {
        return targetPath;
    }

    public RepositoryPath getTargetBasePath() {
        return mergeSource.getTargetPath();
    }

    public boolean isCopyRelated() {
        return mergeSource.getTargetPath() != null
                && mergeSource.getResultPath() != null
                && mergeSource.isCompleted();
    }

    /**
     * The three range getters map to the state's added, removed and conflicted location sets, in
     * that order.
     */
    public Set getSourceRanges() {
        return mergeSource.getAddedLocations();
    }

    public Set getTargetRanges() {
        return mergeSource.getRemovedLocations();
    }

    public Set getExcludedRanges() {
        return mergeSource.getConflictedLocations();
    }

    public ChangeKind2 getMergeOption() {
        return mergeSource.getChangeKind();
    }

    public void addChangeListener(ValueListener listener) {
        changeNotifier.addListener(listener);
    }

    public CopyMode getMergeMode() {
        return mergeMode;
    }

    public boolean isTargetNew() {
        return mergeSource.isIgnoreAncestry();
    }

    public boolean isSourceMissing() {
        return mergeSource.isRecursive();
    }

    /**
     * Only null, the base path instance or the target base path instance is accepted, compared by
     * reference; anything else fails the precondition. Setting the current value again returns
     * without notifying listeners.
     */
    public void setTargetPath(RepositoryPath targetPath) {
        Preconditions.checkArgument(targetPath == null
                || targetPath == getBasePath()
                || targetPath == getTargetBasePath());
        if (this.targetPath == targetPath) {
            return;
        }
        this.targetPath = targetPath;
        changeNotifier.fire(this);
    }

    public void setMergeMode(CopyMode mode) {
        if (mergeMode == mode) {
            return;
        }
        // without a copy-from path there is nothing to choose a mode for
        if (mergeSource.getResultPath() == null) {
            mode = null;
        }
        mergeMode = mode;
        changeNotifier.fire(this);
    }

    /**
     * Null is rejected, and the backing HashSet drops duplicates.
     */
    public void addItemState(MergeEntry patchItem) {
        Preconditions.checkNotNull(patchItem);
        itemStates.add(patchItem);
    }

    /**
     * Callers get a read-only view, so items can only be added through addItemState.
     */
    public Set getItemStates() {
        return Collections.unmodifiableSet(itemStates);
    }
}
