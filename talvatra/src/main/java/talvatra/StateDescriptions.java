/*
 * Maps each of 19 NodeStatus3 values to a short English label and a longer description. The map is
 * filled once in a static block and read through two static lookups.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * Cannot be instantiated from outside; it serves only as a static lookup.
 */
final class StateDescriptions {
    /**
     * Declared above the static block because static initializers run in textual order; otherwise
     * the puts would hit a null map.
     */
    private static final Map entries = new HashMap();

    static {
        // Every instance is created here, and the constructor is private, so the set of known
        // states is fixed at class load.
        entries.put(NodeStatus3.added, new StateDescriptions("Added", "File is scheduled for addition."));
        entries.put(NodeStatus3.caseChanged, new StateDescriptions("Case-Changed",
                "File name case has changed. This operation is not supported in combination of SVN and " +
                        "your Operating System."));
        entries.put(NodeStatus3.conflict, new StateDescriptions("Conflict", "An updating command lead to " +
                "conflicting changes either in content or properties."));
        entries.put(NodeStatus3.copied, new StateDescriptions("Copied", "File has been added with history."));
        entries.put(NodeStatus3.historyScheduled, new StateDescriptions("History-Scheduled", "A parent directory has been added " +
                "with history, which implicitly adds this file with history."));
        entries.put(NodeStatus3.ignored, new StateDescriptions("Ignored", "File is not under version " +
                "control (exists only locally) and is marked to be ignored."));
        entries.put(NodeStatus3.inaccessible, new StateDescriptions("Inaccessible", "File content is inaccessible. " +
                "Probably it is locked by another running application."));
        entries.put(NodeStatus3.incomplete, new StateDescriptions("Incomplete", "A previous update was not " +
        "fully performed. Do an update again."));
        entries.put(NodeStatus3.missing, new StateDescriptions("Missing", "File is versioned, but does not exist locally."));
        entries.put(NodeStatus3.merged, new StateDescriptions("Merged", "An updating command lead to " +
                "non-conflicting changes either in content or properties."));
        entries.put(NodeStatus3.modified, new StateDescriptions("Modified", "File is modified in its content or " +
                "properties (compared to its revision in the repository resp. to its pristine copy)."));
        entries.put(NodeStatus3.nameConflict, new StateDescriptions("Name Conflict", "There exists another file in the " +
                "repository with the same name, only differing in upper/lower case. Such files can't be checked out on " +
                "case-insensitive file systems. To fix this problem corresponding files have to be renamed in the repository."));
        entries.put(NodeStatus3.obstructed, new StateDescriptions("Obstructed", "A directory exists locally, but the pristine copy " +
                "(resp. repository) expects it to be a file. Please backup contents of the directory, then remove it " +
                "and update the file from repository."));
        entries.put(NodeStatus3.phantom, new StateDescriptions("Phantom", "File is only present in administrative area (probably a tree conflict?)"));
        // The repositoryOnly state is shown with the label Remote.
        entries.put(NodeStatus3.repositoryOnly, new StateDescriptions("Remote",
                "File only exists in the repository. This state is only used for the remote state command."));
        entries.put(NodeStatus3.removed, new StateDescriptions("Removed", "File is scheduled for removal."));
        entries.put(NodeStatus3.replaced, new StateDescriptions("Replaced", "File has been scheduled for removal " +
                "and added again."));
        entries.put(NodeStatus3.unchanged, new StateDescriptions("Unchanged", "File is under version control, not modified " +
                "and equal to its revision in the repository resp. to its pristine copy."));
        entries.put(NodeStatus3.unversioned, new StateDescriptions("Unversioned", "File is not under version " +
                "control, but only exists locally."));
    }

    /**
     * A status with no entry makes get return null, and the field access then throws
     * NullPointerException; a null id does the same. Callers must pass one of the mapped states.
     */
    public static String getLabel(NodeStatus3 id) {
        return ((StateDescriptions) entries.get(id)).label;
    }

    /**
     * Same lookup and same NullPointerException rule as getLabel, but returns the long text.
     */
    public static String getDescription(NodeStatus3 id) {
        return ((StateDescriptions) entries.get(id)).description;
    }

    /**
     * Immutable per-state data; the private constructor sets both fields once.
     */
    private final String label;
    private final String description;

    private StateDescriptions(String label, String description) {
        this.label = label;
        this.description = description;
    }
}
