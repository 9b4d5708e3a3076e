/*
 * Makes empty CompareSettings for the registry built by createSettingsRegistration.
 */
package talvatra;

final class CompareSettingsFactory implements ObjectCreator {
  public Persistable create() {
    return new CompareSettings();
  }
}
