/*
 * Holds the selected repository location (from) and the ancestor where the check-out starts (to).
 * The constructor rejects null arguments and checks that to is an ancestor of from. isDifferent is
 * true when the check-out starts above the selected location.
 */
package talvatra;

/**
 * Contains the location to check out and the ancestor location at which the check out starts.
 */
public class CheckOutPath {
    private final RepositoryLocation from;
    private final RepositoryLocation to;

    public CheckOutPath(RepositoryLocation from, RepositoryLocation to) {
        if (from == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (to == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.from = from;
        this.to = to;
        Checks.checkArgument(to.isAncestorOf(from));
    }

    /**
     * The fields are final and checked in the constructor, so this null check and the one in getTo
     * cannot fail.
     */
    public RepositoryLocation getFrom() {
        RepositoryLocation result = from;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public RepositoryLocation getTo() {
        RepositoryLocation result = to;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public boolean isDifferent() {
        return !from.equals(to);
    }
}
