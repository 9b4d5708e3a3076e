package talvatra;

/**
 * A dummy creator that always fails with a ReadException.
 */
class DummyObjectCreator implements ObjectCreator {

  /**
   * Used by DefaultTypeRegistry.registerName for names registered without a real creator.
   */
  public Persistable create() throws ReadException {
    throw new ReadException("Dummy creator");
  }
}
