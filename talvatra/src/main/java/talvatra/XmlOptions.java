package talvatra;

/**
 * The options XmlPersistence reads a settings file with; the program reads every file with the
 * defaults.
 */
public final class XmlOptions {

  private XmlOptions() {
  }

  public static XmlOptions create() {
    return new XmlOptions();
  }

  public static XmlOptions defaults() {
    return create();
  }
}
