/*
 * Base for export jobs. It gathers the files to export from a FileCollector using the two include
 * flags, turns absolute paths into paths relative to a base directory, and copies file contents
 * into an output stream. Subclasses implement run and read the gathered files through getEntries.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Base class of a single export task.
 */
abstract class ExportTask {

    // Instance members

    private final boolean includeIgnoredFiles;
    private final boolean includeIgnoredDirectories;
    private final UniqueList entries = new UniqueList();
    /**
     * A 32 KiB buffer reused by every copyFileTo call on this task, so copies on one instance must
     * not run concurrently.
     */
    private final byte[] copyBuffer = new byte[32768];
    private final String basePath;

    // Construction

    protected ExportTask(File baseDirectory, boolean includeIgnoredFiles, boolean includeIgnoredDirectories) {
        this.includeIgnoredFiles = includeIgnoredFiles;
        this.includeIgnoredDirectories = includeIgnoredDirectories;
        // Normalized once, so toRelativePath can compare by plain string prefix.
        this.basePath = FileUtil2.normalize(baseDirectory.getAbsolutePath());
    }

    // Abstract methods

    public abstract void run(ExecutionSettings settings, CancelFlag2 cancelFlag) throws IOException;

    // Other public methods

    protected final Collection getEntries() {
        return this.entries;
    }

    public final void addEntries(FileCollector entries) {
        // Entries are collected with the include flags fixed at construction, and repeated calls
        // add to the same list.
        this.entries.addAll(entries.collect(this.includeIgnoredFiles, this.includeIgnoredDirectories));
    }

    protected final String toRelativePath(File absoluteFile) {
        final String fullPath = absoluteFile.getAbsolutePath();

        // A file outside the base path gives null, which callers must handle.
        if (!fullPath.startsWith(this.basePath)) {
            return null;
        }

        // Returns the text after the base path; with a 10-character base path, the result starts
        // at index 10 of the absolute path.
        return fullPath.substring(this.basePath.length());
    }

    protected final void copyFileTo(File sourceFile, OutputStream target) throws IOException {
        final InputStream in = new FileInputStream(sourceFile);

        try {
            int readBytes = in.read(this.copyBuffer);

            // Reads until read returns -1 at end of file. The source stream is closed in every
            // case, while the target stays open for the caller.
            while (readBytes > 0) {
                target.write(this.copyBuffer, 0, readBytes);

                readBytes = in.read(this.copyBuffer);
            }
        } finally {
            in.close();
        }
    }

}
