/*
 * Records the state of one merge operation at a location. The location and the recursive and
 * ignore-ancestry flags are fixed at construction. The source, target and result paths, the change
 * kind and the completed flag are set later through setters. Added, removed and conflicted
 * locations collect in three sets that callers see only through read-only views.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MergeOperationState {

    private final PathRevision3 location;

    private final boolean recursive;

    private final boolean ignoreAncestry;

    /**
     * Holds the PathRevision3 values passed to the constructor and to addAddedLocation.
     */
    private final Set addedLocations;

    private final Set removedLocations;

    private final Set conflictedLocations;

    private RepositoryPath sourcePath;

    /**
     * Stays null until setChangeKind is called; the defined kinds are MODIFY and DELETE.
     */
    private ChangeKind2 changeKind;

    private RepositoryPath targetPath;

    private RepositoryPath resultPath;

    /**
     * Stays false until setCompleted is called.
     */
    private boolean completed;

    public MergeOperationState(PathRevision3 location, boolean recursive, boolean ignoreAncestry) {
        this.location = location;
        this.recursive = recursive;
        this.ignoreAncestry = ignoreAncestry;

        removedLocations = new HashSet();
        conflictedLocations = new HashSet();
        addedLocations = new HashSet();
        // The starting location is seeded into the added set, and no method removes entries, so
        // getAddedLocations is never empty.
        addedLocations.add(location);
    }

    public PathRevision3 getLocation() {
        return location;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public RepositoryPath getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(RepositoryPath sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setChangeKind(ChangeKind2 changeKind) {
        this.changeKind = changeKind;
    }

    public void setTargetPath(RepositoryPath targetPath) {
        this.targetPath = targetPath;
    }

    public void setResultPath(RepositoryPath resultPath) {
        this.resultPath = resultPath;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public ChangeKind2 getChangeKind() {
        return changeKind;
    }

    public RepositoryPath getTargetPath() {
        return targetPath;
    }

    public RepositoryPath getResultPath() {
        return resultPath;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isIgnoreAncestry() {
        return ignoreAncestry;
    }

    /**
     * The returned views are read-only but show entries added after the call.
     */
    public Set getAddedLocations() {
        return Collections.unmodifiableSet(addedLocations);
    }

    public Set getRemovedLocations() {
        return Collections.unmodifiableSet(removedLocations);
    }

    public Set getConflictedLocations() {
        return Collections.unmodifiableSet(conflictedLocations);
    }

    public void addAddedLocation(PathRevision3 location) {
        addedLocations.add(location);
    }

    /**
     * Every conflicted location is also put in the removed set, so the conflicted set is always a
     * subset of the removed set.
     */
    public void addRemovedLocation(PathRevision3 location, boolean conflict) {
        removedLocations.add(location);

        if (conflict) {
            conflictedLocations.add(location);
        }
    }

}
