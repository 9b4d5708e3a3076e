/*
 * Creates a new DateFormatSettings each time the registry asks for one.
 */
package talvatra;

final class DateFormatSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new DateFormatSettings();
   }
}
