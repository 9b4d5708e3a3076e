/*
 * Creates a new MacUpdatePluginSettings each time; registered under "ShellIntegrationSettings".
 */
package talvatra;

final class ShellIntegrationSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new MacUpdatePluginSettings();
   }
}
