/*
 * Holds the files of the svnserve and svnadmin executables, both null until set or loaded, and
 * persists them through FileSettingsUtils under the keys svnserveExecutable and
 * svnadminExecutable.
 */
package talvatra;

import java.io.File;

/**
 *  Project-specific paths to all kinds of local SVN executables.
 */
public final class SvnExecutableSettings implements Persistable
{
  /**
   *  The full path to the 'svnserve'-executable.
   */
  private File svnserveExecutable;

  /**
   *  The full path to the 'svnadmin'-executable.
   */
  private File svnadminExecutable;

  public SvnExecutableSettings()
  {
  }

  public File getSvnserveExecutable()
  {
    return svnserveExecutable;
  }

  public void setSvnserveExecutable(File svnserveExecutable)
  {
    this.svnserveExecutable = svnserveExecutable;
  }

  public File getSvnadminExecutable()
  {
    return svnadminExecutable;
  }

  public void setSvnadminExecutable(File svnadminExecutable)
  {
    this.svnadminExecutable = svnadminExecutable;
  }


  public void writeTo(StateWriter writer)
  {
    FileSettingsUtils.write(writer, "svnserveExecutable", svnserveExecutable);
    FileSettingsUtils.write(writer, "svnadminExecutable", svnadminExecutable);
  }

  public void readFrom(StateReader reader)
  {
    // The current field value is the fallback for each read, so a stored state that lacks a key
    // keeps the earlier value; unlike the other settings classes, this readFrom declares no
    // KeywordFormatException.
    svnserveExecutable = FileSettingsUtils.read(reader, "svnserveExecutable", svnserveExecutable);
    svnadminExecutable = FileSettingsUtils.read(reader, "svnadminExecutable", svnadminExecutable);
  }
}
