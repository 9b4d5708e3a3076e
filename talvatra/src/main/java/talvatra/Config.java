package talvatra;

/**
 * Tuning values read from system properties (-Dname=value); a missing or unparsable value gives
 * the default.
 */
public final class Config {

  private Config() {
  }

  public static Integer getInteger(String name, Integer defaultValue) {
    return Integer.getInteger(name, defaultValue);
  }

  public static Object get(String name, Integer defaultValue) {
    return getInteger(name, defaultValue);
  }
}
