/*
 * Creates a new MergeSettings each time, for the settings schema to read into.
 */
package talvatra;

final class MergeSettingsFactory implements ObjectCreator {

  public Persistable create() {
    return new MergeSettings();
  }
}
