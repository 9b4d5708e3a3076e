package talvatra;

import java.util.Collection;
import java.util.Iterator;

/**
 * Receives the values of a Persistable, each under its key: scalars, nested nodes (written
 * through their own writeTo), references to shared nodes, and collections of values or of nodes.
 * The set* methods are the ones an implementation provides; the other names lead to them.
 */
public interface StateWriter {

  void setBoolean(String key, Boolean value);

  void setInteger(String key, Integer value);

  void setLong(String key, Long value);

  void setString(String key, String value);

  /**
   * Writes the node with all its values.
   */
  void setNode(String key, Persistable value);

  /**
   * Writes a reference to the node only, not its values.
   */
  void setNodeShallow(String key, Persistable value);

  /**
   * A collection of plain values (strings, numbers, booleans).
   */
  void setCollection(String key, Collection values);

  /**
   * A collection of nodes, each written with all its values.
   */
  void visitCollection(String key, Collection nodes);

  default void setBoolean(String key, boolean value) {
    setBoolean(key, Boolean.valueOf(value));
  }

  default void setInteger(String key, int value) {
    setInteger(key, Integer.valueOf(value));
  }

  default void setLong(String key, long value) {
    setLong(key, Long.valueOf(value));
  }

  /**
   * A collection holding a Persistable is written as nodes, any other as values.
   */
  default void writeCollection(String key, Collection values) {
    if (values != null) {
      for (Iterator it = values.iterator(); it.hasNext();) {
        if (it.next() instanceof Persistable) {
          visitCollection(key, values);
          return;
        }
      }
    }
    setCollection(key, values);
  }

  default void writeBoolean(String key, Boolean value) {
    setBoolean(key, value);
  }

  default void writeBoolean(String key, boolean value) {
    setBoolean(key, value);
  }

  default void writePrimitiveBoolean(String key, boolean value) {
    setBoolean(key, value);
  }

  default void putBoolean(String key, boolean value) {
    setBoolean(key, value);
  }

  default void writeInteger(String key, Integer value) {
    setInteger(key, value);
  }

  default void writeInt(String key, int value) {
    setInteger(key, value);
  }

  default void putInt(String key, int value) {
    setInteger(key, value);
  }

  default void writeLong(String key, long value) {
    setLong(key, value);
  }

  default void writeLong(String key, Long value) {
    setLong(key, value);
  }

  default void writeString(String key, String value) {
    setString(key, value);
  }

  default void putString(String key, String value) {
    setString(key, value);
  }

  default void write(String key, String value) {
    setString(key, value);
  }

  default void writeNode(String key, Persistable value) {
    setNode(key, value);
  }

  default void writeObject(String key, Persistable value) {
    setNode(key, value);
  }

  default void writeChild(String key, Persistable value) {
    setNode(key, value);
  }

  default void writePersistable(String key, Persistable value) {
    setNode(key, value);
  }

  default void write(String key, Persistable value) {
    setNode(key, value);
  }

  default void writeNull(String key, Persistable value) {
    setNode(key, value);
  }

  default void writeReference(String key, Persistable value) {
    setNodeShallow(key, value);
  }

  default void writeList(String key, Collection values) {
    writeCollection(key, values);
  }

  default void writeSet(String key, Collection values) {
    writeCollection(key, values);
  }

  default void writeStrings(String key, Collection values) {
    setCollection(key, values);
  }

  default void writeStringList(String key, Collection values) {
    setCollection(key, values);
  }
}
