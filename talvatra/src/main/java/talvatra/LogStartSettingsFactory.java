/*
 * Creates a new LogRangeSettings each time; registered under "LogStartSettings".
 */
package talvatra;

final class LogStartSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new LogRangeSettings();
   }
}
