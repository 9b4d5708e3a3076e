package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Validator for writable (overwritable) files
 */
public final class FileWritableValidator
  implements FileAcceptor
{
  /**
   * When false, an existing target is accepted without asking.
   */
  private final boolean overwrite;
  private final String title;
  private final ValueSource reporter;


  /**
   * Returns a new file validator, which checks whether the given file can be overwritten
   *
   * @param title Dialog title string
   * @return A new file validator
   */
  public static FileAcceptor createValidator(String title, ValueSource reporter)
  {
    // Same as passing overwrite = true.
    return createValidator(title, reporter, true);
  }


  /**
   * Returns a new file validator, which optionally checks whether the given file can be overwritten
   *
   * @param title     Dialog title string
   * @param overwrite True to check whether the file can be overwritten
   * @return A new file validator
   */
  public static FileAcceptor createValidator(String title, ValueSource reporter, boolean overwrite)
  {
    return new FileWritableValidator(title, reporter, overwrite);
  }


  public static boolean confirmOverwrite(File targetFile, String title, ValueSource reporter)
  {
    // A missing target needs no confirmation.
    if (!targetFile.exists())
    {
      return true;
    }

    return Dialogs.confirm(title,
      Messages2.overwriteQuestion(targetFile), null,
      Messages2.overwriteYesText(),
      Messages2.overwriteNoText(),
      true, reporter);
  }


  private FileWritableValidator(String title, ValueSource reporter, boolean overwrite)
  {
    this.overwrite = overwrite;
    this.title = Preconditions.checkNotNull(title);
    this.reporter = Preconditions.checkNotNull(reporter);
  }


  public boolean accepts(File selectedFile)
  {
    // Made absolute so getParentFile yields a real directory even for a bare name like "out.txt",
    // whose relative parent would be null.
    File oldFile = selectedFile.getAbsoluteFile();

    if (oldFile.isDirectory())
    {
      Dialogs.showError(title,
        Messages2.directoryErrorMessage(),
        Messages2.directoryErrorDetails(), reporter);
      return false;
    }

    File parentDir = oldFile.getParentFile();

    // Overwrite is only confirmed when the parent exists; with no parent the target cannot exist,
    // so only the creation question is asked.
    if (parentDir.exists())
    {
      if (overwrite && !confirmOverwrite(oldFile, title, reporter))
      {
        return false;
      }
    }
    else
    {
      // Parent dir of file does not exist
      if (!Dialogs.confirm(title,
        Messages2.createParentQuestion(parentDir), null,
        Messages2.createParentYesText(),
        Messages2.createParentNoText(),
        false, reporter))
      {
        return false;
      }

      // Create parent dir now
      try
      {
        // An IOException is reported and rejects the file; on success the parent is created before
        // true is returned, so the caller can write at once.
        FileUtil2.createDirectories(parentDir);
      }
      catch (IOException e)
      {
        Dialogs.showError(title,
          Messages2.parentCreationFailed(parentDir),
          Messages2.parentCreationFailedTitle(), reporter);
        return false;
      }
    }
    return true;
  }
}
