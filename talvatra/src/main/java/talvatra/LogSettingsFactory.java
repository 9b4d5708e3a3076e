/*
 * Creates a new LogSettings each time the registry asks for one.
 */
package talvatra;

final class LogSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new LogSettings();
   }
}
