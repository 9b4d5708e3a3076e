/*
 * Accepts a file only if it exists, is not a directory and can be read; at the first failed check
 * it shows an error dialog with the given title and reporter and rejects the file.
 */
package talvatra;

import java.io.File;

public final class FileReadableValidator
  implements FileAcceptor
{
  private final String title;
  private final ValueSource reporter;


  public FileReadableValidator(String title, ValueSource reporter)
  {
    this.title = Preconditions.checkNotNull(title);
    this.reporter = Preconditions.checkNotNull(reporter);
  }


  public boolean accepts(File selectedFile)
  {
    // The checks run in this order, so a missing file reports not-found rather than not-readable.
    if (!selectedFile.exists())
    {
      Dialogs.showError(title, Messages2.fileNotFound(selectedFile), null, reporter);
      return false;
    }
    else if (selectedFile.isDirectory())
    {
      Dialogs.showError(title, Messages2.fileIsDirectory(), null, reporter);
      return false;
    }
    else if (!selectedFile.canRead())
    {
      Dialogs.showError(title, Messages2.fileNotReadable(selectedFile), null, reporter);
      return false;
    }
    else
    {
      return true;
    }
  }
}
