/*
 * Object creator that returns a fresh empty DockingLayout for the persistence registry to fill
 * through readFrom.
 */
package talvatra;

final class DockingLayoutFactory implements ObjectCreator {
  DockingLayoutFactory() {
  }

  public Persistable create() {
    return new DockingLayout();
  }
}
