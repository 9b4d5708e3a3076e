/*
 * Table column that shows each FileType's raw pattern string, such as "*" or "*.txt,*.html".
 */
package talvatra;

class PatternColumn extends ComparingRenderer {
    final ExternalToolsPage page;

    PatternColumn(ExternalToolsPage page, String title) {
        super(title);
        this.page = page;
    }

    protected String getPattern(FileType fileType) {
        return fileType.getFilePattern();
    }

    @Override
    protected String toText(Object value) {
        return this.getPattern((FileType)value);
    }
}
