package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the open command: the file types with the tool that opens each (first match
 * wins), the command that opens a directory, and how many files one open or compare may take
 * before it asks. Stored as "OpenSettings" (older files:
 * "EditFileSettings").
 */
public final class EditorSettings implements Persistable {
  private final FileTypeRegistry editors = new FileTypeRegistry();
  private OpenDirectoryCommand directoryCommand;
  private int maxFilesAtOnce = 10;

  /**
   * Empty settings, which reading then fills.
   */
  public static EditorSettings create() {
    return new EditorSettings();
  }

  /**
   * Settings with the platform's default file type, for a first start.
   */
  public static EditorSettings createWithDefaults() {
    final EditorSettings settings = create();
    settings.editors.addDefaults();
    return settings;
  }

  private EditorSettings() {
  }

  public FileTypeRegistry getEditors() {
    return editors;
  }

  public OpenDirectoryCommand getDirectoryCommand() {
    if (directoryCommand == null) {
      directoryCommand = new OpenDirectoryCommand();
    }
    return directoryCommand;
  }

  public int getMaxFilesAtOnce() {
    return maxFilesAtOnce;
  }

  public void setMaxFilesAtOnce(int maxFilesAtOnce) {
    this.maxFilesAtOnce = maxFilesAtOnce;
  }

  public void writeTo(StateWriter writer) {
    writer.visitCollection("editors", new ArrayList(editors.getTypes()));
    writer.writeObject("directoryCommand", directoryCommand);
    writer.writeInt("maxFilesAtOnce", maxFilesAtOnce);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    final List types = reader.readList("editors", new ArrayList());
    editors.getTypes().clear();
    editors.getTypes().addAll(types);
    directoryCommand = (OpenDirectoryCommand)reader.readObject("directoryCommand", directoryCommand);
    maxFilesAtOnce = reader.readInt("maxFilesAtOnce", maxFilesAtOnce);
  }
}
