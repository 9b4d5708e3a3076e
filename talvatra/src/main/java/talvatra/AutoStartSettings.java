/*
 * Holds whether svnserve should be started automatically and which repository directory it serves,
 * and writes both to a state store and reads them back under the keys autoStart and
 * repositoryDirectory.
 */
package talvatra;

import java.io.File;

/**
 *  Settings for enabling the automatic start of svnserve.
 */
public final class AutoStartSettings implements Persistable
{
  private boolean autoStart;

  private File repositoryDirectory;

  public AutoStartSettings()
  {
  }

  public boolean isAutoStart()
  {
    return autoStart;
  }

  public void setAutoStart(boolean autoStart)
  {
    this.autoStart = autoStart;
  }

  public File getRepositoryDirectory()
  {
    return repositoryDirectory;
  }

  public void setRepositoryDirectory(File repositoryDirectory)
  {
    this.repositoryDirectory = repositoryDirectory;
  }


  public void writeTo(StateWriter writer)
  {
    writer.writeBoolean("autoStart", autoStart);
    FileSettingsUtils.write(writer, "repositoryDirectory", repositoryDirectory);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException
  {
    // Each read passes the current value as the fallback, so a key missing from the stored state
    // leaves that field unchanged.
    autoStart = reader.readBoolean("autoStart", autoStart);
    repositoryDirectory = FileSettingsUtils.read(reader, "repositoryDirectory", repositoryDirectory);
  }
}
