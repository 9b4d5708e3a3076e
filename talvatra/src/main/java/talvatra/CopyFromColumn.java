/*
 * Renders a table column with the location a merge row copies from, or null when none applies.
 * toText casts each cell value to MergeRow, and describeCopyFrom formats a resolved repository
 * location through the injected formatter.
 */
package talvatra;

class CopyFromColumn extends ComparingRenderer {
    private final RepoInfo context;
    private final LabelProvider2 formatter;

    public CopyFromColumn(RepoInfo context, LabelProvider2 formatter) {
        super("Copy From");
        this.context = context;
        this.formatter = formatter;
    }

    /**
     * Yields null unless the row has a target path or is flagged target-new. isSourceTarget
     * compares by reference, so it holds only for the very instance from getTargetBasePath. With a
     * merge mode set, the copy-from path is resolved against the repository location; otherwise
     * the source path is resolved against the root.
     */
    protected String describeCopyFrom(MergeRow row) {
        if (row.getTargetPath() != null
                || row.isTargetNew()) {
            final RepositoryPath copyFromPath = row.getCopyFromPath();

            final boolean isSourceTarget = row.getTargetPath() == row.getTargetBasePath();
            if (isSourceTarget && row.getMergeMode() != null) {
                return formatter.format(context.getLocation().resolve(copyFromPath));
            }

            if (isSourceTarget || !row.isSourceMissing()) {
                return formatter.format(context.getRoot().resolve(row.getSourcePath().getPath()));
            }
        }
        return null;
    }

    @Override
    protected String toText(Object value) {
        return describeCopyFrom((MergeRow) value);
    }
}
