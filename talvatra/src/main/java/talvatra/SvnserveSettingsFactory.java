/*
 * Creates a new SvnExecutableSettings each time; registered under "SvnserveSettings".
 */
package talvatra;

final class SvnserveSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new SvnExecutableSettings();
   }
}
