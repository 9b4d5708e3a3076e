/*
 * Table column that shows where each FileType's tool runs: "File's directory", "<directory>
 * working directory", or nothing for system entries. The directory text comes from the page.
 */
package talvatra;

class WorkingDirectoryColumn extends ComparingRenderer {
    final String workingDirectory;
    final ExternalToolsPage page;

    WorkingDirectoryColumn(ExternalToolsPage page, String title, String workingDirectory) {
        super(title);
        this.page = page;
        this.workingDirectory = workingDirectory;
    }

    protected String getWorkingDirectory(FileType fileType) {
        return fileType.getWorkingDirectoryLabel(this.workingDirectory);
    }

    @Override
    protected String toText(Object value) {
        return this.getWorkingDirectory((FileType)value);
    }
}
