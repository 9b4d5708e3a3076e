/*
 * Supplies a new MergeSettings2 with its default flags for the registry in MergeSettings2.
 */
package talvatra;

final class MergeSettingsFactory2 implements ObjectCreator {
  public Persistable create() {
    return new MergeSettings2();
  }
}
