/*
 * Creates a new ChangeReportSettings each time the registry asks for one.
 */
package talvatra;

final class ChangeReportSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new ChangeReportSettings();
   }
}
