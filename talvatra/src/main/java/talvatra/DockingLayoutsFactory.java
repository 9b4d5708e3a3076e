/*
 * Object creator that returns an empty DockingLayouts for the persistence registry to populate.
 */
package talvatra;

final class DockingLayoutsFactory implements ObjectCreator {

  public Persistable create() {
    return new DockingLayouts();
  }
}
