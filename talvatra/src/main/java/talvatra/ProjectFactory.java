package talvatra;

/**
 * Creates an empty Project3 for deserialization to fill.
 */
final class ProjectFactory implements ObjectCreator {
  public Persistable create() {
    return Project3.createEmpty();
  }
}
