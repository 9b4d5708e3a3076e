/*
 * Creates a new CheckoutSettings each time the registry asks for one.
 */
package talvatra;

final class CheckoutSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new CheckoutSettings();
   }
}
