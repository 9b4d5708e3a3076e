/*
 * Creator registered for the "RevisionGraph" type; each call returns a new settings object.
 */
package talvatra;

final class RevisionGraphSettingsFactory2 implements ObjectCreator {

  public Persistable create() {
    return new RevisionGraphSettings2();
  }
}
