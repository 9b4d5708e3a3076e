/*
 * Renders the Target column with the row's chosen target path. A target-new row with no target
 * shows its source path instead. Any other row without a target yields null.
 */
package talvatra;

class TargetColumn extends ComparingRenderer {

    public TargetColumn() {
        super("Target");
    }

    protected String describeTarget(MergeRow row) {
        final RepositoryPath targetPath = row.getTargetPath();
        if (targetPath == null) {
            if (row.isTargetNew()) {
                return FileUtils.displayPath(row.getSourcePath().getPath());
            }
            return null;
        }
        return FileUtils.displayPath(targetPath);
    }

    @Override
    protected String toText(Object value) {
        return describeTarget((MergeRow) value);
    }
}
