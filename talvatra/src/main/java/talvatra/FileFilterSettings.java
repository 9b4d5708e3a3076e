package talvatra;

/**
 * The stored form of a project's view filter (FileFilter2): its type name and factory.
 */
public final class FileFilterSettings {

  private FileFilterSettings() {
  }

  public static TypeRegistry createRegistry() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("FileFilter", FileFilter2.class, new FileFilterFactory());
    return registry;
  }
}
