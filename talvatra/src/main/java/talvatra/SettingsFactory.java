/*
 * Creates a new TunnelAuthMethod on every call to create.
 */
package talvatra;

class SettingsFactory implements ObjectCreator {
  final ProfileTypeRegistry registry;

  SettingsFactory(ProfileTypeRegistry registry) {
    this.registry = registry;
  }

  public Persistable create() {
    return new TunnelAuthMethod();
  }
}
