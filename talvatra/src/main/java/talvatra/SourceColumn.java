/*
 * Renders the Source column as the display form of the path in the row's source location, without
 * its revision.
 */
package talvatra;

class SourceColumn extends ComparingRenderer {
    public SourceColumn() {
        super("Source");
    }

    protected String describeSource(MergeRow row) {
        return FileUtils.displayPath(row.getSourcePath().getPath());
    }

    @Override
    protected String toText(Object value) {
        return describeSource((MergeRow) value);
    }
}
