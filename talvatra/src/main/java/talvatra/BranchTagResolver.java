/*
 * Maps repository URLs onto the trunk, branches and tags of one layout, and maps them back.
 * forSource reduces the layout's branch patterns and tag patterns to one literal folder each,
 * stores the patterns relative to those folders, and resolves the trunk path against the root.
 * parseLocation checks that a URL lies under the root and passes its path to matchLocation, which
 * tries trunk, then branches, then tags; most query methods build on it. resolveTarget, buildUrl
 * and buildBaseUrl go the other way, from a location or name to a URL, keeping the part of the
 * path below the trunk, branch or tag.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public final class BranchTagResolver {

    /**
     * A trunk location maps to a null spec, which resolveTarget reads as "use the base folder".
     * Any other kind becomes a spec with the location's name and a flag saying whether it is a
     * branch.
     */
    public static PathSpec toTargetSpec(BranchTagLocation location) {
        LocationKind kind = location.getKind();
        if (kind == LocationKind.TRUNK) {
            return null;
        }

        boolean branch = kind == LocationKind.BRANCH;
        return new PathSpec(location.getName(), branch);
    }

    static BranchTagResolver forSource(final TagBranchLayout layout) {
        RepositoryLocation repositoryRoot = Preconditions.checkNotNull(layout.getRoot());
        RepositoryLocation branchFolder = unionPaths(repositoryRoot, layout.getBranchPatterns());
        RepositoryLocation tagFolder = unionPaths(repositoryRoot, layout.getTagPatterns());

        List branchPatterns = relativePaths(repositoryRoot, branchFolder, layout.getBranchPatterns());
        List tagPatterns = relativePaths(repositoryRoot, tagFolder, layout.getTagPatterns());
        RepositoryLocation baseFolder = repositoryRoot.resolve(layout.getTrunkPath());
        // matchLocation reports hits on the branch pair as BRANCH and on the tag pair as TAG.
        return new BranchTagResolver(repositoryRoot, baseFolder, branchFolder, branchPatterns, tagFolder, tagPatterns);
    }

    private final RepositoryLocation repositoryRoot;
    private final RepositoryLocation baseFolder;
    /**
     * This is the literal folder shared by the branch patterns; branchPatterns are stored relative
     * to it, and tagFolder and tagPatterns pair up the same way.
     */
    private final RepositoryLocation branchFolder;
    private final PathPatternList branchPatterns;
    private final RepositoryLocation tagFolder;
    private final PathPatternList tagPatterns;

    private BranchTagResolver(RepositoryLocation repositoryRoot, RepositoryLocation baseFolder,
                              RepositoryLocation branchFolder, List branchPatterns,
                              RepositoryLocation tagFolder, List tagPatterns) {
        this.repositoryRoot = repositoryRoot;
        this.baseFolder = baseFolder;
        this.branchFolder = branchFolder;
        this.branchPatterns = new PathPatternList(branchPatterns);
        this.tagFolder = tagFolder;
        this.tagPatterns = new PathPatternList(tagPatterns);
    }

    public RepositoryLocation getRepositoryRoot() {
        return repositoryRoot;
    }

    public RepositoryLocation getBaseFolder() {
        return baseFolder;
    }

    public RepositoryLocation getBranchFolder() {
        return branchFolder;
    }

    public RepositoryLocation getTagFolder() {
        return tagFolder;
    }

    /**
     * If url is not under branchFolder, the result falls back to url.contains(branchFolder).
     * Otherwise matchesAny is true only when the relative path has fewer segments than some
     * pattern. With pattern *, the folder itself matches but branches/b1 does not.
     */
    public boolean isBranchPath(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryPath relative = url.getRelativePath(branchFolder);
        if (relative == null) {
            return url.contains(branchFolder);
        }

        return branchPatterns.matchesAny(relative);
    }

    public boolean isTagPath(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryPath relative = url.getRelativePath(tagFolder);
        if (relative == null) {
            return url.contains(tagFolder);
        }

        return tagPatterns.matchesAny(relative);
    }

    /**
     * This compares path strings by prefix, unlike baseFolder.contains, which isKnownLocation
     * uses.
     */
    public boolean isInBase(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return url.getPath().startsWith(baseFolder.getPath());
    }

    /**
     * Returns null when url is outside the root, lies in trunk or is a tag. getTagName mirrors
     * this for tags.
     */
    public String getBranchName(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BranchTagLocation location = parseLocation(url);
        return location != null && location.getKind() == LocationKind.BRANCH ? location.getName() : null;
    }

    public String getTagName(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BranchTagLocation location = parseLocation(url);
        return location != null && location.getKind() == LocationKind.TAG ? location.getName() : null;
    }

    /**
     * getBranchName and getTagName each parse url again, so one call can run matchLocation twice.
     */
    public boolean isKnownLocation(RepositoryLocation url) {
        return baseFolder.contains(url) || getBranchName(url) != null || getTagName(url) != null;
    }

    /**
     * Moves the part of selectedUrl below its trunk, branch or tag onto the target named by
     * pathSpec. Example: root/branches/b1/src/Main.java parses to branch b1 with inner path
     * src/Main.java. A tag spec v2, with tag folder root/tags and pattern *, gives targetURL
     * root/tags/v2. That parses to tag v2 with an empty inner path, so the result is
     * root/tags/v2/src/Main.java.
     */
    public RepositoryLocation resolveTarget(PathSpec pathSpec, RepositoryLocation selectedUrl) {
        if (selectedUrl == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        BranchTagLocation sourceLocation = parseLocation(selectedUrl);
        if (sourceLocation == null) {
            return null;
        }

        RepositoryPath relativePath = sourceLocation.getUrl();
        if (pathSpec == null) {
            // A null spec means trunk, so the inner path is placed under the base folder.
            return baseFolder.resolve(relativePath);
        }

        String targetPath = pathSpec.getPath();
        // The branch flag selects the branch folder and patterns; otherwise the tag folder and
        // patterns are used.
        RepositoryLocation rootFolder = pathSpec.isBranch() ? branchFolder : tagFolder;
        PathPatternList patterns = pathSpec.isBranch() ? branchPatterns : tagPatterns;

        RepositoryLocation targetURL;

        try {
            // A target named like the folder itself maps to the folder only when an empty pattern
            // makes the folder a branch or tag of its own.
            boolean folderLocation = CompareUtils.equalsNullSafe(targetPath, rootFolder.getName()) && patterns.isRootIncluded();
            targetURL = folderLocation ? rootFolder : rootFolder.append(RepositoryPath.parse(targetPath));
        } catch (SVNException e) {
            return null;
        }

        BranchTagLocation loc = parseLocation(targetURL);

        // The target must land exactly on a branch or tag root. With pattern *, the name v2/src
        // parses to v2 with inner path src and is rejected.
        if (loc != null && loc.getUrl().isEmpty()) {
            if (!RepositoryPath.isValid(targetPath)) {
                return null;
            }

            return targetURL.resolve(relativePath);
        }

        return null;
    }

    /**
     * For src/Main.java inside branch b1, the result is the display form of src/Main.java followed
     * by " (branch 'b1')". A URL that matches no location gets the formatter's plain text.
     */
    public String describe(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BranchTagLocation location = parseLocation(url);
        if (location == null) {
            return PathFormatter2.INSTANCE.format(url);
        }

        String description = BranchTagLocation.describe(location);

        RepositoryPath relativePath = location.getUrl();
        if (relativePath.isEmpty()) {
            return description;
        } else {
            return FileUtils.toDisplayString(relativePath) + " (" + description + ")";
        }
    }

    public BranchTagLocation parseLocation(RepositoryLocation url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (!repositoryRoot.contains(url)) {
            return null;
        }

        return matchLocation(url.getPath());
    }

    /**
     * Reverses matchLocation by joining the location's folder path and its inner path onto the
     * repository root.
     */
    public RepositoryLocation buildUrl(BranchTagLocation location) {
        if (location == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        RepositoryLocation url = repositoryRoot.resolve(RepositoryPath.join(location.getPath(), location.getUrl()));
        if (url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return url;
    }

    /**
     * Replaces the inner path with EMPTY, so the URL points at the trunk, branch or tag folder
     * itself.
     */
    public RepositoryLocation buildBaseUrl(BranchTagLocation location) {
        if (location == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        BranchTagLocation baseLocation = new BranchTagLocation(location.getKind(), location.getPath(),
                RepositoryPath.EMPTY, location.getName());

        RepositoryLocation url = buildUrl(baseLocation);
        if (url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return url;
    }

    /**
     * Order matters and the first hit wins: the base folder (TRUNK), then the branchFolder patterns
     * (BRANCH), then the tagFolder patterns (TAG). Paths under the base folder are always
     * TRUNK, even if a pattern would also match them.
     */
    private BranchTagLocation matchLocation(RepositoryPath url) {
        if (url.relativeTo(repositoryRoot.getPath()) == null) {
            return null;
        }

        RepositoryPath relativeToBase = url.relativeTo(baseFolder.getPath());
        if (relativeToBase != null) {
            // trunkPath is the base folder relative to the root, and relativeToBase is everything
            // below it.
            RepositoryPath trunkPath = baseFolder.getRelativePath(repositoryRoot);
            return new BranchTagLocation(LocationKind.TRUNK, trunkPath, relativeToBase, null);
        }

        RepositoryPath relativeToBranches = url.relativeTo(branchFolder.getPath());
        // relativeToBranches is null outside branchFolder; findMatchingPrefix returns null for it.
        RepositoryPath branchMatch = branchPatterns.findMatchingPrefix(relativeToBranches);
        if (branchMatch != null) {
            RepositoryPath folderPath = branchFolder.getRelativePath(repositoryRoot);
            // The name is the matched prefix's path string without its first character. When the
            // match is empty (an empty pattern makes the folder itself a branch), the folder path
            // relative to the root is used the same way.
            String name = !RepositoryPath.EMPTY.equals(branchMatch) ?
                    branchMatch.getPathString().substring(1) : folderPath.getPathString().substring(1);
            RepositoryPath branchPath = RepositoryPath.join(folderPath, branchMatch);
            // branchUrl is what remains below the matched branch prefix and becomes the location's
            // inner path.
            RepositoryPath branchUrl = relativeToBranches.relativeTo(branchMatch);
            return new BranchTagLocation(LocationKind.BRANCH, branchPath, branchUrl, name);
        }

        RepositoryPath relativeToTags = url.relativeTo(tagFolder.getPath());
        RepositoryPath tagMatch = tagPatterns.findMatchingPrefix(relativeToTags);
        if (tagMatch != null) {
            // When the match is empty, the tag folder's own name becomes the tag name.
            String name = !RepositoryPath.EMPTY.equals(tagMatch) ?
                    tagMatch.getPathString().substring(1) : tagFolder.getName();
            RepositoryPath tagPath = RepositoryPath.join(tagFolder.getRelativePath(repositoryRoot), tagMatch);
            RepositoryPath tagUrl = relativeToTags.relativeTo(tagMatch);
            return new BranchTagLocation(LocationKind.TAG, tagPath, tagUrl, name);
        }

        return null;
    }

    /**
     * Folds the literal prefixes of the patterns with commonAncestor. With no patterns, combined
     * stays null and is passed to root.resolve as it is.
     */
    private static RepositoryLocation unionPaths(RepositoryLocation root, List patterns) {
        RepositoryPath combined = null;
        Iterator iterator = patterns.iterator();

        while (iterator.hasNext()) {
            RepositoryPath pattern = (RepositoryPath) iterator.next();

            RepositoryPath literalPrefix = literalPrefix(pattern);
            if (combined == null) {
                combined = literalPrefix;
            } else {
                combined = FileUtils.commonAncestor(combined, literalPrefix);
            }
        }

        return root.resolve(combined);
    }

    /**
     * Makes each pattern relative to base; a pattern that does not lie under base makes
     * checkNotNull fail.
     */
    private static List relativePaths(RepositoryLocation root, RepositoryLocation base, List patterns) {
        RepositoryPath basePath = base.getRelativePath(root);
        Preconditions.checkNotNull(basePath);
        List relativePatterns = new ArrayList<RepositoryPath>();

        for (Iterator iterator = patterns.iterator(); iterator.hasNext(); ) {
            RepositoryPath pattern = (RepositoryPath) iterator.next();
            RepositoryPath relative = pattern.relativeTo(basePath);
            Preconditions.checkNotNull(relative);

            relativePatterns.add(relative);
        }

        return relativePatterns;
    }

    /**
     * Walks the prefixes in the order FileUtils.getPrefixes returns them and returns the last one
     * seen before a prefix whose last segment has a wildcard. If there is no wildcard, it returns
     * the final prefix.
     */
    private static RepositoryPath literalPrefix(RepositoryPath url) {
        RepositoryPath previous = RepositoryPath.EMPTY;
        List segments = FileUtils.getPrefixes(url);

        for (Iterator itr = segments.iterator(); itr.hasNext(); ) {
            RepositoryPath segment = (RepositoryPath) itr.next();

            if (hasWildcard(segment)) {
                return previous;
            }

            previous = segment;
        }

        return previous;
    }

    /**
     * Only the last segment's name is tested, and only for * and ?.
     */
    private static boolean hasWildcard(RepositoryPath url) {
        String name = url.getName();
        return name.contains("*") || name.contains("?");
    }
}
