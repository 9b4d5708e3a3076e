/*
 * Copies the exported entries of a base directory into a target directory, optionally wiping the
 * target first. run walks the entries with progress and cancel checks and hands each one to
 * exportFile. exportFile mirrors directories and copies files with their timestamps, and it asks
 * the user how to handle targets that already exist. An answer to overwrite all or skip all is
 * kept in overwriteAll and applies to the rest of the run.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

final class DirectoryExportJob extends ExportTask {
  @NotNull
  private final File targetDirectory;

  private final boolean wipeBeforeCopy;

  private final ValueSource overwritePrompt;

  /**
   * Null until the user picks Overwrite All (TRUE) or Skip All (FALSE); after that, every existing
   * target is handled without asking again.
   */
  @Nullable
  private Boolean overwriteAll;

  public DirectoryExportJob(@NotNull final File baseDirectory,
                            @NotNull final File targetDirectory,
                            final boolean wipeBeforeCopy,
                            final boolean exportIgnoredFiles,
                            final boolean exportIgnoredDirectories,
                            @NotNull final ValueSource overwritePrompt) {
    super(baseDirectory, exportIgnoredFiles, exportIgnoredDirectories);
    this.targetDirectory = Preconditions.checkNotNull(targetDirectory);
    this.overwritePrompt = Preconditions.checkNotNull(overwritePrompt);

    this.wipeBeforeCopy = wipeBeforeCopy;
  }

  @Override
  public void run(@NotNull ExecutionSettings settings,
                  @NotNull final CancelFlag2 cancelFlag) throws IOException {
    settings.setProgress(0.0);

    if (wipeBeforeCopy) {
      if (targetDirectory.exists() && !FileUtil2.wipe(targetDirectory)) {
        throw new IOException(ExportMessages.getWipeFailedMessage(targetDirectory));
      }
      // After a wipe, the progress that follows is reported through a sub-range from 0.1 to 1.0 of
      // the original settings.
      settings = ProgressRange.subRange(settings, 0.1, 1.0);
      settings.setProgress(0.0);
    }

    final Iterator iterator = new ProgressIterator(getEntries(), settings);
    while (iterator.hasNext()) {
      final File file = (File) iterator.next();
      CommitException.checkCancelled(cancelFlag);
      // A false result means the overwrite dialog was cancelled, which ends the export quietly,
      // with no exception.
      if (!exportFile(file)) {
        return;
      }
    }
  }

  private boolean exportFile(@NotNull final File sourceFile) throws IOException {
    final String relativePath = toRelativePath(sourceFile);
    // Entries without a relative path are skipped and the export goes on.
    if (relativePath == null) {
      return true;
    }

    final File targetFile = new File(targetDirectory, relativePath);

    if (sourceFile.isDirectory()) {
      targetFile.mkdirs();
    } else if (sourceFile.isFile()) {
      if (targetFile.exists()) {
        if (overwriteAll == null) {
          final AbstractDialog2 dialog = (AbstractDialog2) EdtChecks.callOnEdt(new OverwriteDialogFactory(this, targetFile));
          // button ids as defined in OverwriteButtons
          switch (overwritePrompt.indexOf(dialog)) {
          case 4: // skip
            return true;
          case 8: // overwrite
            break;
          case 20: // skip all
            overwriteAll = Boolean.FALSE;
            return true;
          case 24: // overwrite all
            overwriteAll = Boolean.TRUE;
            break;
          default:
            return false;
          }
        } else {
          if (!overwriteAll.booleanValue()) {
            return true;
          }
        }
      }

      targetFile.getParentFile().mkdirs();
      final OutputStream outputStream = new FileOutputStream(targetFile);
      try {
        copyFileTo(sourceFile, outputStream);
      } finally {
        outputStream.close();
      }

      // The timestamp is copied only after the output stream has been closed.
      targetFile.setLastModified(sourceFile.lastModified());
    }

    return true;
  }
}
