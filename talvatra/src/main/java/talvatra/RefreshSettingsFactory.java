/*
 * Creates a new RefreshSettings each time the registry asks for one.
 */
package talvatra;

final class RefreshSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new RefreshSettings();
   }
}
