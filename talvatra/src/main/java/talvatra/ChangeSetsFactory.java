/*
 * Creates empty ChangeSetList objects, registered under the type name ChangeSets.
 */
package talvatra;

final class ChangeSetsFactory implements ObjectCreator {
  public Persistable create() {
    return new ChangeSetList();
  }
}
