package talvatra;

import java.util.Collection;

/**
 * Gives a Persistable back the values it wrote, each under its key, or the default passed when the
 * key is missing or its value cannot be read. A value of the wrong type raises
 * KeywordFormatException. The get* methods are the ones an implementation provides; the other names
 * lead to them.
 */
public interface StateReader {

  Boolean getBoolean(String key, Boolean defaultValue) throws KeywordFormatException;

  boolean getBoolean(String key, boolean defaultValue) throws KeywordFormatException;

  Integer getInteger(String key, Integer defaultValue) throws KeywordFormatException;

  int getInteger(String key, int defaultValue) throws KeywordFormatException;

  Long getLong(String key, Long defaultValue) throws KeywordFormatException;

  long getLong(String key, long defaultValue) throws KeywordFormatException;

  String getString(String key, String defaultValue);

  /**
   * The node stored under the key, or a reference to a shared one.
   */
  Persistable getNode(String key, Persistable defaultValue);

  /**
   * Fills target with the stored collection and returns it.
   */
  Collection getCollection(String key, Collection target);

  default boolean readBoolean(String key, boolean defaultValue) throws KeywordFormatException {
    return getBoolean(key, defaultValue);
  }

  default Boolean readBoolean(String key, Boolean defaultValue) throws KeywordFormatException {
    return getBoolean(key, defaultValue);
  }

  default boolean readPrimitiveBoolean(String key, boolean defaultValue) throws KeywordFormatException {
    return getBoolean(key, defaultValue);
  }

  default int getInt(String key, int defaultValue) throws KeywordFormatException {
    return getInteger(key, defaultValue);
  }

  default int readInt(String key, int defaultValue) throws KeywordFormatException {
    return getInteger(key, defaultValue);
  }

  default Integer readInteger(String key, Integer defaultValue) throws KeywordFormatException {
    return getInteger(key, defaultValue);
  }

  default long readLong(String key, long defaultValue) throws KeywordFormatException {
    return getLong(key, defaultValue);
  }

  default String readString(String key, String defaultValue) {
    return getString(key, defaultValue);
  }

  default Persistable read(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default boolean read(String key, boolean defaultValue) throws KeywordFormatException {
    return getBoolean(key, defaultValue);
  }

  default int read(String key, int defaultValue) throws KeywordFormatException {
    return getInteger(key, defaultValue);
  }

  default Persistable readObject(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default Persistable readChild(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default Persistable readPersistable(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default Persistable readNode(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default Persistable readReference(String key, Persistable defaultValue) {
    return getNode(key, defaultValue);
  }

  default <C extends Collection> C readCollection(String key, C target) {
    getCollection(key, target);
    return target;
  }

  default <C extends Collection> C readList(String key, C target) {
    return readCollection(key, target);
  }

  default <C extends Collection> C readSet(String key, C target) {
    return readCollection(key, target);
  }

  default <C extends Collection> C readStrings(String key, C target) {
    return readCollection(key, target);
  }

  default <C extends Collection> C readStringList(String key, C target) {
    return readCollection(key, target);
  }
}
