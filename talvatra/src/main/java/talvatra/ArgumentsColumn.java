/*
 * Table column that renders each FileType row by its open arguments, which are null for system
 * open or edit entries.
 */
package talvatra;

class ArgumentsColumn extends ComparingRenderer {
    final ExternalToolsPage page;

    ArgumentsColumn(ExternalToolsPage page, String title) {
        super(title);
        this.page = page;
    }

    protected String getArguments(FileType fileType) {
        return fileType.getOpenArguments();
    }

    @Override
    protected String toText(Object value) {
        return this.getArguments((FileType)value);
    }
}
