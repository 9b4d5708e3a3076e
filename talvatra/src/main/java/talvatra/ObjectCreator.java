package talvatra;

/**
 * Creates a new persistable object.
 */
public interface ObjectCreator {

  /**
   * DefaultTypeRegistry also calls this while registering, to compare the classes produced.
   */
  Persistable create() throws ReadException;
}
