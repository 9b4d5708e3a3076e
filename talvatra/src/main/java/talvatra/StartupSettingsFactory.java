/*
 * Creates a new StartupSettings each time the registry asks for one.
 */
package talvatra;

final class StartupSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new StartupSettings();
   }
}
