package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the file search of the browser reads its pattern: as plain text, as a wildcard pattern or as
 * a regular expression. Stored by name.
 */
public final class FileSearchPatternType extends NamedEnum implements NamedItem2 {
  public static final FileSearchPatternType SIMPLE = new FileSearchPatternType("simple", "Simple text");
  public static final FileSearchPatternType WILDCARD = new FileSearchPatternType("wildcard", "Wildcards (* and ?)");
  public static final FileSearchPatternType REGEX = new FileSearchPatternType("regex", "Regular expression");
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new FileSearchPatternType[]{SIMPLE, WILDCARD, REGEX}));

  private final String description;

  private FileSearchPatternType(String name, String description) {
    super(name);
    this.description = description;
  }

  public String getName() {
    return description;
  }

  public static void write(StateWriter writer, String key, FileSearchPatternType type) {
    StateHelper.writeValue(writer, key, type);
  }

  public static FileSearchPatternType read(StateReader reader, String key, FileSearchPatternType current) {
    return StateHelper.readValue(reader, key, current, VALUES);
  }
}
