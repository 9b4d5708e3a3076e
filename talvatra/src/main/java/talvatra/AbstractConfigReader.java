/*
 * Reads typed configuration values by key through abstract read hooks that a subclass implements.
 * Each public getter calls its hook. When the hook throws a ReadException, the getter passes it to
 * reportError and returns the caller's default; any other exception reaches the caller. Collection
 * getters refill a collection the caller supplies, asking for a FULL read or, in the strict
 * variant, a DEEP read.
 */
package talvatra;

import java.util.Collection;

public abstract class AbstractConfigReader extends AbstractWriter implements StateReader {

  /**
   * The object-typed getters pass a null from these hooks straight through, while the primitive
   * getters replace it with the default.
   */
  protected abstract Boolean readBoolean(String key) throws KeywordFormatException;

  protected abstract Integer readInteger(String key) throws KeywordFormatException;

  protected abstract Long readLong(String key) throws KeywordFormatException;

  protected abstract String readString(String key) throws ReadException;

  protected abstract Persistable readNode(String key) throws ReadException;

  protected abstract Persistable readNodeStrict(String key) throws KeywordFormatException;

  protected abstract Collection readCollection(String key, ReadMode readMode) throws KeywordFormatException;

  protected AbstractConfigReader(ConfigContext context) {
    super(context);
  }

  public Boolean getBoolean(String key, Boolean defaultValue) throws KeywordFormatException {
    Boolean value = null;
    try {
      value = readBoolean(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  /**
   * A ReadException and a null from readBoolean both yield defaultValue here; the null check is
   * needed because unboxing null would throw NullPointerException. The int and long getters follow
   * the same rules.
   */
  public boolean getBoolean(String key, boolean defaultValue) throws KeywordFormatException {
    boolean value = defaultValue;
    try {
      Boolean valueObj = readBoolean(key);
      if (valueObj == null) {
        return defaultValue;
      }

      value = valueObj.booleanValue();
    } catch (ReadException e) {
      reportError(e);
    }

    return value;
  }

  public Integer getInteger(String key, Integer defaultValue) throws KeywordFormatException {
    Integer value;
    try {
      value = readInteger(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  public int getInteger(String key, int defaultValue) throws KeywordFormatException {
    int value = defaultValue;
    try {
      Integer valueObj = readInteger(key);
      if (valueObj == null) {
        return defaultValue;
      }

      value = valueObj.intValue();
    } catch (ReadException e) {
      reportError(e);
    }

    return value;
  }

  public Long getLong(String key, Long defaultValue) throws KeywordFormatException {
    Long value;
    try {
      value = readLong(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  public long getLong(String key, long defaultValue) throws KeywordFormatException {
    long value = defaultValue;
    try {
      Long valueObj = readLong(key);
      if (valueObj == null) {
        return defaultValue;
      }

      value = valueObj.longValue();
    } catch (ReadException e) {
      reportError(e);
    }

    return value;
  }

  /**
   * Declares no checked exception, since readString declares only ReadException, which is caught
   * here.
   */
  public String getString(String key, String defaultValue) {
    String value;
    try {
      value = readString(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  public final Persistable getNode(String key, Persistable defaultValue) {
    Persistable value;
    try {
      value = readNode(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  public final Persistable getNodeStrict(String key, Persistable defaultValue) throws KeywordFormatException {
    Persistable value;
    try {
      value = readNodeStrict(key);
    } catch (ReadException e) {
      reportError(e);
      value = defaultValue;
    }

    return value;
  }

  /**
   * Returns the same instance it was given, after fillCollection has replaced its contents.
   */
  public Collection getCollection(String key, Collection value) {
    return fillCollection(key, value, StandardModes.FULL);
  }

  public Collection getCollectionStrict(String key, Collection value) {
    return fillCollection(key, value, StandardModes.DEEP);
  }

  /**
   * Every getter routes a caught ReadException through this method, so an override changes error
   * handling for all of them.
   */
  protected void reportError(ReadException e) {
    System.err.println(e.getMessage());
  }

  private Collection fillCollection(String key, Collection value, ReadMode readMode) {
    // A null target becomes a KeywordFormatException even though the collection getters declare
    // none; sneakyThrow lets it pass undeclared.
    if (value == null) {
      throw sneakyThrow(new KeywordFormatException("Collection for key '" + key + "' must not be null."));
    }

    Collection values;
    try {
      values = readCollection(key, readMode);
    } catch (ReadException e) {
      reportError(e);
      return value;
    } catch (KeywordFormatException e) {
      throw sneakyThrow(e);
    }

    // Clearing happens only after a successful read; a null result leaves the collection empty.
    value.clear();
    if (values != null) {
      try {
        value.addAll(values);
      } catch (Exception ex) {
        throw sneakyThrow(new KeywordFormatException("Invalid type found for '" + key + "'."));
      }
    }

    return value;
  }

  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast a no-op, so the original throwable leaves unchanged; the return type
    // exists only so callers can write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
