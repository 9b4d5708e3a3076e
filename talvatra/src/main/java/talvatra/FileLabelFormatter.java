/*
 * Produces the copy-source text for a changed file, or null when the file has no previous path.
 */
package talvatra;

final class FileLabelFormatter extends ComparingRenderer {
    private final LogViewController context;
    private final LabelProvider2 urlResolver;

    public FileLabelFormatter(LogViewController context, LabelProvider2 urlResolver) {
        super(LogText.getCopyFrom());
        this.context = context;
        this.urlResolver = urlResolver;
    }

    protected String formatLabel(FileNode node) {
        String relUrl, previousPath;
        RepositoryLocation path = node.getPreviousPath();
        if (path == null)
            return null;
        // A path under the viewed path is shown relative to it; any other path is labelled by the
        // label provider.
        if (this.context.getPath().contains(path)) {
            relUrl = FileUtils.formatPath(path.relativeTo(this.context.getPath()));
        } else {
            relUrl = this.urlResolver.getLabel(path);
        }
        previousPath = relUrl;
        // The number is the node's revision, which TreeBuilder sets to the copy-from revision.
        // Example: a file copied at revision 41 from a path under the viewed path reads as that
        // relative path followed by " (41)".
        return previousPath + " (" + node.getRevision() + ")";
    }

    @Override
    protected String toText(Object value) {
        return formatLabel((FileNode) value);
    }
}
