/*
 * Holds one parsed repository location: its kind (trunk, branch or tag), the folder path of that
 * trunk, branch or tag, the path below that folder and, for branches and tags, a name. The static
 * helpers compare a path's own name, or its parent's name, against "trunk", "branches" or "tags",
 * ignoring case.
 */
package talvatra;

public final class BranchTagLocation {

    public static boolean isTrunkPath(RepositoryPath url) {
        return url.getName().toLowerCase().equals("trunk");
    }

    public static boolean isInBranches(RepositoryPath url) {
        RepositoryPath parent = url.getParent();
        return parent != null && parent.getName().toLowerCase().equals("branches");
    }

    public static boolean isInTags(RepositoryPath url) {
        RepositoryPath parent = url.getParent();
        return parent != null && parent.getName().toLowerCase().equals("tags");
    }

    private final LocationKind kind;
    private final RepositoryPath path;
    private final RepositoryPath url;
    private final String name;

    public BranchTagLocation(LocationKind kind, RepositoryPath path, RepositoryPath url, String name) {
        this.kind = Preconditions.checkNotNull(kind);
        this.path = Preconditions.checkNotNull(path);
        this.url = Preconditions.checkNotNull(url);
        // The name is not checked; BranchTagResolver passes null for TRUNK locations.
        this.name = name;
    }

    public LocationKind getKind() {
        return kind;
    }

    public RepositoryPath getPath() {
        return path;
    }

    public RepositoryPath getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return describe(this);
    }

    /**
     * The name is quoted, so a branch named b1 gives "branch 'b1'". Any kind other than TRUNK or
     * BRANCH is described as a tag.
     */
    public static String describe(BranchTagLocation location) {
        if (location.kind == LocationKind.TRUNK) {
            return "trunk";
        } else {
            return location.kind == LocationKind.BRANCH ? "branch '" + location.name + "'" : "tag '" + location.name + "'";
        }
    }
}
