package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates a file-starter command.
 */
public final class OpenDirectoryCommand implements Persistable {
  /**
   * File starter parameters name the directory by this key's name, and buildStarterArgs puts the
   * absolute path under that same key.
   */
  public static final PropertyKey directoryPathKey = new PropertyKey("directoryPath", "Directory Path");

  private ExternalTool fileStarter;


  // Static methods

  public static TypeRegistry createCommand() {
    // Registers this class under the type name "DirectoryCommand", paired with its settings
    // factory.
    final DefaultTypeRegistry typeRegistry = new DefaultTypeRegistry();
    typeRegistry.registerWithClass("DirectoryCommand", OpenDirectoryCommand.class, new DirectoryCommandSettingsFactory());
    return typeRegistry;
  }


  // Accessing method

  public ExternalTool getFileStarter() {
    // Created lazily, so callers and saveState never get null, even when restoreState found no
    // stored starter.
    if (fileStarter == null) {
      fileStarter = new ExternalTool();
    }

    return fileStarter;
  }

  /**
   * Open the specified directory using the file starter.
   *
   * @param directory  the directory to open. Must not be <code>null</code>.
   */
  public void openDirectory(File directory, ActionContext2 actionContext, ValueSource provider) {
    File workingDirectory = null;
    // A non-directory, such as a plain file, is still passed as the argument, but the process then
    // has no working directory.
    if (directory.isDirectory()) {
      // If directory is a directory, we use it as the current directory, otherwise no current directory is used.
      workingDirectory = directory;
    }

    final ProcessLauncher launcher = new ProcessLauncher(getFileStarter(), buildStarterArgs(directory), "Opening Directory", workingDirectory, actionContext, provider);
    launcher.launch();
  }

  /**
   * Resets the starter to the platform's default if it is missing or still the old Windows default.
   */
  public void configureStarter() {
    // A missing starter, or one without a command, always gets the platform default.
    boolean resetDone = fileStarter == null || fileStarter.getCommand() == null;

    // On Windows, a starter that still matches the old explorer default is replaced as well.
    if (!resetDone && Platform.isWindows()) {
      resetDone = CompareUtils.equalsNullSafe(fileStarter.getCommand(), "explorer.exe") &&
                  CompareUtils.equalsNullSafe(fileStarter.getParameters(), "/e," + directoryPathKey.getName());
    }

    // On platforms other than Windows and macOS, the reset leaves a starter with no command set.
    if (resetDone) {
      fileStarter = new ExternalTool();
      if (Platform.isWindows()) {
        fileStarter.setCommand("explorer.exe");
        fileStarter.setParameters("/e, " + directoryPathKey.getName());
      } else if (Platform.isMacOs()) {
        fileStarter.setCommand("/usr/bin/open");
        fileStarter.setParameters(directoryPathKey.getName());
      }
    }
  }

  /**
   * Builds the argument map.
   *
   * @param directory the path of the directory to pass to the file starter.
   * @return the argument map.
   */
  private Map buildStarterArgs(File directory) {
    final Map result = new HashMap();
    directoryPathKey.putValue(directory.getAbsolutePath(), result);
    return result;
  }

  // Persistable interface

  public void writeTo(StateWriter stateWriter) {
    stateWriter.writeObject("fileStarter", getFileStarter());
  }

  public void readFrom(StateReader stateReader) {
    fileStarter = (ExternalTool) stateReader.readObject("fileStarter", (Persistable) null);
  }
}
