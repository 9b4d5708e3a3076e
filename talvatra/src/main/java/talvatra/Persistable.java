package talvatra;

/**
 * An object that is stored in a settings file: it writes its values to a StateWriter under keys
 * of its own and reads them back from a StateReader. Nested Persistable values are stored as
 * nodes of their own.
 */
public interface Persistable {

  /**
   * A context without shared objects, for walks over a node tree that resolve nothing.
   */
  ConfigContext DEFAULT_CONTEXT = name -> null;

  void writeTo(StateWriter writer);

  void readFrom(StateReader reader) throws KeywordFormatException;

  /**
   * A visitor walks the node by having it write itself.
   */
  default void accept(StateWriter visitor) {
    writeTo(visitor);
  }
}
