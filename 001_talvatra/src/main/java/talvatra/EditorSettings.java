package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the open command: the file types with the tool that opens each (first match
 * wins) and the command that opens a directory. Stored as "OpenSettings" (older files:
 * "EditFileSettings").
 */
public final class EditorSettings implements Persistable {
  private final FileTypeRegistry editors = new FileTypeRegistry();
  private OpenDirectoryCommand directoryCommand;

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

  public void writeTo(StateWriter writer) {
    writer.visitCollection("editors", new ArrayList(editors.getTypes()));
    writer.writeObject("directoryCommand", directoryCommand);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    final List types = reader.readList("editors", new ArrayList());
    editors.getTypes().clear();
    editors.getTypes().addAll(types);
    directoryCommand = (OpenDirectoryCommand)reader.readObject("directoryCommand", directoryCommand);
  }
}
