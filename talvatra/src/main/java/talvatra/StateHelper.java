package talvatra;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes the setting values that StateReader and StateWriter do not hold directly:
 * named constants (stored by name), files (as paths), dates (as milliseconds), colours (as RGB)
 * and string lists. A missing key gives back the current value.
 */
public final class StateHelper {

  /**
   * The name under which registerTypes stores the path resolver among a registry's shared objects.
   */
  public static final String VARIABLE_RESOLVER = "variableResolver";

  private StateHelper() {
  }

  public static void registerTypes(VariableResolver resolver, DefaultTypeRegistry registry) {
    registry.addObject(VARIABLE_RESOLVER, Preconditions.checkNotNull(resolver));
  }

  public static void writeValue(StateWriter writer, String key, NamedEnum value) {
    writer.writeString(key, value != null ? value.toString() : null);
  }

  /**
   * The constant of values whose name is stored under the key; current when the key is missing or
   * names none of them.
   */
  public static <T> T readValue(StateReader reader, String key, T current, List values) {
    final String name = reader.readString(key, null);
    if (name != null) {
      for (Iterator it = values.iterator(); it.hasNext();) {
        final Object value = it.next();
        if (name.equals(value.toString())) {
          return (T)value;
        }
      }
    }
    return current;
  }

  /**
   * As above, with the public constants that the class declares as the values.
   */
  public static <T> T readValue(StateReader reader, String key, T current, Class type) {
    final List values = new ArrayList();
    final Field[] fields = type.getFields();
    for (int i = 0; i < fields.length; i++) {
      if (Modifier.isStatic(fields[i].getModifiers()) && type.isAssignableFrom(fields[i].getType())) {
        try {
          values.add(fields[i].get(null));
        } catch (IllegalAccessException e) {
          throw new UnexpectedStateException(e.getMessage());
        }
      }
    }
    return readValue(reader, key, current, values);
  }

  /**
   * As above; fallback when the result would be null.
   */
  public static <T extends NamedEnum> T readValue(StateReader reader, String key, T current, T fallback) {
    final T value = readValue(reader, key, current, fallback.getClass());
    return value != null ? value : fallback;
  }

  public static void write(StateWriter writer, String key, NamedEnum value) {
    writeValue(writer, key, value);
  }

  public static <T> T read(StateReader reader, String key, T current, List values) {
    return readValue(reader, key, current, values);
  }

  public static <T> T read(StateReader reader, String key, T current, Class type) {
    return readValue(reader, key, current, type);
  }

  public static void writeFile(StateWriter writer, String key, File file) {
    FileSettingsUtils.write(writer, key, file);
  }

  public static File readFile(StateReader reader, String key, File current) {
    return FileSettingsUtils.read(reader, key, current);
  }

  public static void write(StateWriter writer, String key, File file) {
    writeFile(writer, key, file);
  }

  public static File read(StateReader reader, String key, File current) {
    return readFile(reader, key, current);
  }

  /**
   * Plain values (strings) of the list.
   */
  public static void write(StateWriter writer, String key, List values) {
    writer.writeStringList(key, values);
  }

  /**
   * Fills the list with the stored values.
   */
  public static List read(StateReader reader, String key, List values) {
    return reader.readStringList(key, values);
  }

  public static void writeDate(StateWriter writer, String key, Date date) {
    writer.writeLong(key, date != null ? Long.valueOf(date.getTime()) : null);
  }

  public static Date readDate(StateReader reader, String key, Date current) throws KeywordFormatException {
    final Long time = reader.getLong(key, (Long)null);
    return time != null ? new Date(time.longValue()) : current;
  }

  public static void writeColor(StateWriter writer, String key, Color color) {
    writer.writeInteger(key, color != null ? Integer.valueOf(color.getRGB()) : null);
  }

  public static Color readColor(StateReader reader, String key, Color current) throws KeywordFormatException {
    final Integer rgb = reader.getInteger(key, (Integer)null);
    return rgb != null ? new Color(rgb.intValue(), true) : current;
  }
}
