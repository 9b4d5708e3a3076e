/*
 * Writes the exported entries of a base directory into a single deflated zip file. run walks the
 * entries with progress and cancel checks and passes each one to writeEntry. writeEntry adds
 * directories as empty entries, and adds files with their timestamp, size and CRC set before their
 * bytes are copied.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ZipExportJob extends ExportTask {
  @NotNull
  private final File targetFile;

  public ZipExportJob(@NotNull final File baseDirectory,
                      @NotNull final File targetFile,
                      final boolean exportIgnoredFiles,
                      final boolean exportIgnoredDirectories) {
    super(baseDirectory, exportIgnoredFiles, exportIgnoredDirectories);
    Preconditions.checkNotNull(targetFile);

    this.targetFile = targetFile;
  }

  @Override
  public void run(@NotNull final ExecutionSettings settings,
                  @NotNull final CancelFlag2 cancelFlag) throws IOException {
    settings.setProgress(0.0);

    ZipOutputStream outputStream = null;

    try {
      // The file stream is buffered with 128 KiB before compression.
      outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile), 128 * 1024));
      outputStream.setMethod(ZipOutputStream.DEFLATED);

      final Iterator iterator = new ProgressIterator(getEntries(), settings);
      while (iterator.hasNext()) {
        final File file = (File) iterator.next();
        CommitException.checkCancelled(cancelFlag);
        writeEntry(file, outputStream);
      }
      // Closing here lets close errors propagate, and clearing the reference stops the finally
      // block from closing again. After an earlier failure, the finally block closes quietly so
      // the original exception is the one thrown.
      outputStream.close();
      outputStream = null;
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (final IOException e) {
          // Discard
        }
      }
    }
  }

  private void writeEntry(@NotNull final File sourceFile,
                          @NotNull final ZipOutputStream outputStream) throws IOException {
    final String relativePath = toRelativePath(sourceFile);
    // Entries without a relative path are not written.
    if (relativePath == null) {
      return;
    }

    final ZipEntry zipEntry;
    if (sourceFile.isDirectory()) {
      // Directory entries carry no data, so the entry is opened and closed at once.
      zipEntry = new ZipEntry(FileUtil2.toDirectoryEntryName(relativePath));

      outputStream.putNextEntry(zipEntry);
      outputStream.closeEntry();
    } else if (sourceFile.isFile()) {
      zipEntry = new ZipEntry(FileUtil2.toFileEntryName(relativePath));

      zipEntry.setTime(sourceFile.lastModified());
      zipEntry.setSize(sourceFile.length());
      // The CRC comes from a separate full read of the file, so each file is read twice.
      zipEntry.setCrc(computeCrc(sourceFile));

      outputStream.putNextEntry(zipEntry);
      try {
        copyFileTo(sourceFile, outputStream);
      } finally {
        outputStream.closeEntry();
      }
    }
  }

  private static long computeCrc(@NotNull final File file) throws IOException {
    final byte [] buffer = new byte[32 * 1024];
    final CRC32 crc32 = new CRC32();

    final InputStream inputStream = new FileInputStream(file);
    try {
      // read returns -1 at end of file, so an empty file never updates the CRC and yields 0.
      int read = inputStream.read(buffer);
      while (read >= 0) {
        crc32.update(buffer, 0, read);
        read = inputStream.read(buffer);
      }
    } finally {
      inputStream.close();
    }

    return crc32.getValue();
  }
}
