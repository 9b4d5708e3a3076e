package talvatra;

/**
 * Tuning values read from system properties, with the default given when a property is unset or
 * not a number.
 */
public final class Settings2 {

  private Settings2() {
  }

  public static Integer getInteger(String key, Integer defaultValue) {
    return Integer.getInteger(key, defaultValue);
  }

  public static Integer getInt(String key, Integer defaultValue) {
    return getInteger(key, defaultValue);
  }
}
