/*
 * Table column that shows each FileType's open action: "edit" or "open" for system entries,
 * otherwise the tool's command.
 */
package talvatra;

class OpenCommandColumn extends ComparingRenderer {
    final ExternalToolsPage page;

    OpenCommandColumn(ExternalToolsPage page, String title) {
        super(title);
        this.page = page;
    }

    protected String getOpenCommand(FileType fileType) {
        return fileType.getOpenAction();
    }

    @Override
    protected String toText(Object value) {
        return this.getOpenCommand((FileType)value);
    }
}
