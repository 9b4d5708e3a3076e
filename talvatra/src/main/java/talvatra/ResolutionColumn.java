/*
 * Renders the Resolution column, describing in words what the merge will do with a row. The text
 * depends on which path instance the row's target is and on its copy mode.
 */
package talvatra;

class ResolutionColumn extends ComparingRenderer {
    public ResolutionColumn() {
        super("Resolution");
    }

    /**
     * Targets are compared by reference with the row's base and target base paths.
     * MergeRow.setTargetPath accepts only null or those instances, and any other target throws
     * UnexpectedStateException.
     */
    protected String describeResolution(MergeRow row) {
        final RepositoryPath targetPath = row.getTargetPath();
        final CopyMode mergeMode = row.getMergeMode();
        // With no target, a target-new row is described as merged to its source path; other rows
        // get the added or skipped label.
        if (targetPath == null) {
            if (row.isTargetNew()) {
                return "Merge to " + FileUtils.displayPath(row.getSourcePath().getPath());
            } else {
                return row.isTargetNew()
                        ? ResolutionTexts.addedLabel()
                        : ResolutionTexts.skippedLabel();
            }
        } else if (targetPath == row.getBasePath()) {
            return ResolutionTexts.mergeTargetLabel() + " " + FileUtils.displayPath(targetPath);
        } else if (targetPath == row.getTargetBasePath()) {
            // MERGE describes merging the copy-from path into the target. Any other mode, or none,
            // describes a copy, and ADAPT_COPY_FROM appends the copy-from path. Example: a null
            // mode yields the copy label and the target path only.
            if (mergeMode == CopyMode.MERGE) {
                return ResolutionTexts.mergeLabel() + " "
                        + FileUtils.displayPath(row.getCopyFromPath()) + " "
                        + ResolutionTexts.toLabel() + " "
                        + FileUtils.displayPath(targetPath);
            }

            String result = ResolutionTexts.copyLabel() + " " + FileUtils.displayPath(targetPath);
            if (mergeMode == CopyMode.ADAPT_COPY_FROM) {
                result += " " + ResolutionTexts.copyFromLabel()
                        + " " + FileUtils.displayPath(row.getCopyFromPath()) + "";

            }
            return result;
        } else {
            throw new UnexpectedStateException(String.valueOf(targetPath));
        }
    }

    @Override
    protected String toText(Object value) {
        return describeResolution((MergeRow) value);
    }
}
