/*
 * Fixed table from NodeKind2 values to a short label and a longer explanatory text, filled once in
 * a static initializer and read through two static lookups. The texts all speak of directories.
 * Instances exist only as table values, because the constructor is private.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public final class StatusDescriptions {

    /**
     * Raw map from NodeKind2 to StatusDescriptions; it is written only in the static initializer
     * below and never changed afterwards.
     */
    static private final Map DESCRIPTIONS = new HashMap();

    static {

        // Eighteen kinds get an entry here; a kind left out has neither a label nor a description.
        DESCRIPTIONS.put(NodeKind2.ADDED,
                new StatusDescriptions("Added",
                        "Directory is scheduled for addition."));

        DESCRIPTIONS.put(NodeKind2.ADDED_MISSING,
                new StatusDescriptions("Added (missing)",
                        "Directory is scheduled for addition, but locally missing."));

        DESCRIPTIONS.put(NodeKind2.CONFLICT,
                new StatusDescriptions("Conflict",
                        "An updating command lead to conflicting changes in directories’ properties."));

        DESCRIPTIONS.put(NodeKind2.COPIED,
                new StatusDescriptions("Copied",
                        "Directory has been added with history."));

        // Going by the texts, COPIED is for the directory that was itself added with history,
        // while this kind covers directories beneath such a parent.
        DESCRIPTIONS.put(NodeKind2.HISTORY_SCHEDULED,
                new StatusDescriptions("History-Scheduled",
                        "A parent directory has been added with history, " +
                                "which implicitly adds this directory with history."));

        DESCRIPTIONS.put(NodeKind2.IGNORED,
                new StatusDescriptions("Ignored",
                        "Directory is not under version control (exists only locally) and is marked to be ignored."));

        DESCRIPTIONS.put(NodeKind2.NESTED_ROOT,
                new StatusDescriptions("Nested Root",
                        "The directory is the root of a foreign working copy."));

        DESCRIPTIONS.put(NodeKind2.INCOMPLETE,
                new StatusDescriptions("Incomplete",
                        "A previous update was not fully performed. Do an update again."));

        DESCRIPTIONS.put(NodeKind2.MISSING,
                new StatusDescriptions("Missing",
                        "Directory is versioned, but does not exist locally."));

        DESCRIPTIONS.put(NodeKind2.MODIFIED,
                new StatusDescriptions("Modified",
                        "Directory itself is modified in its properties (compared to its revision in the repository resp. to its pristine copy.)"));

        // The description is joined from several literals, so the label stays a two-word name
        // while the text carries the advice to rename in the repository.
        DESCRIPTIONS.put(NodeKind2.NAME_CONFLICT,
                new StatusDescriptions("Name Conflict",
                        "There exists another directory in the repository with the same name, " +
                                "only differing in upper/lower case. Such directories can't be checked out on case-insensitive file systems. " +
                                "To fix this problem corresponding directories have to be renamed in the repository."));

        DESCRIPTIONS.put(NodeKind2.OBSTRUCTED,
                new StatusDescriptions("Obstructed",
                        "A file exists locally, but the pristine copy (resp. repository) expects it to be a directory. " +
                                "Please backup the file, then remove it and update the directory from repository."));

        DESCRIPTIONS.put(NodeKind2.PHANTOM,
                new StatusDescriptions("Phantom",
                        "Directory is only present in administrative area (probably a tree conflict?)"));

        DESCRIPTIONS.put(NodeKind2.REMOTE,
                new StatusDescriptions("Remote",
                        "Directory only exists in the repository. This state is only used for the remote state command."));

        DESCRIPTIONS.put(NodeKind2.REMOVED,
                new StatusDescriptions("Removed",
                        "Directory is scheduled for removal."));

        DESCRIPTIONS.put(NodeKind2.REPLACED,
                new StatusDescriptions("Replaced",
                        "Directory has been scheduled for removal and added again."));

        DESCRIPTIONS.put(NodeKind2.UNCHANGED,
                new StatusDescriptions("Unchanged",
                        "Directory is under version control, not modified and equal to its revision in the repository resp. to its pristine copy."));

        DESCRIPTIONS.put(NodeKind2.UNVERSIONED,
                new StatusDescriptions("Unversioned",
                        "Directory is not under version control and hence only exists locally."));
    }

    /**
     * Looks up the pair for the kind and returns its label. For a kind without an entry, or for
     * null, the map returns null and the field access throws a NullPointerException.
     */
    public static String getLabel(NodeKind2 type) {
        return ((StatusDescriptions) DESCRIPTIONS.get(type)).label;
    }

    /**
     * Same lookup as getLabel but returns the long text, and fails the same way for kinds that
     * have no entry.
     */
    public static String getDescription(NodeKind2 status) {
        return ((StatusDescriptions) DESCRIPTIONS.get(status)).description;
    }

    private final String label;

    private final String description;

    /**
     * Private, so the only instances are the eighteen created in the static block.
     */
    private StatusDescriptions(String label, String description) {
        this.label = label;
        this.description = description;
    }
}
