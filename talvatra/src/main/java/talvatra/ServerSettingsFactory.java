/*
 * Gives the type registry a way to create empty server settings bound to the shared preferences
 * while reading XML.
 */
package talvatra;

final class ServerSettingsFactory implements ObjectCreator {

  final Preferences context;

  ServerSettingsFactory(Preferences context) {
    this.context = context;
  }

  public Persistable create() {
    return new ServerSettings(this.context);
  }

}
