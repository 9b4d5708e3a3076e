/*
 * Object creator that produces a new ProjectList for deserialization.
 */
package talvatra;

final class ProjectsFactory implements ObjectCreator {
  public Persistable create() {
    return new ProjectList();
  }
}
