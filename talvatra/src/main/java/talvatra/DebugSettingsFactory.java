/*
 * Object creator that produces a new DebugSettings for deserialization.
 */
package talvatra;

final class DebugSettingsFactory implements ObjectCreator {
  public Persistable create() {
    return new DebugSettings();
  }
}
