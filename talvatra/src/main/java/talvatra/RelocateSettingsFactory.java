/*
 * Creates a new CopyHistory each time; registered under "RelocateSettings".
 */
package talvatra;

final class RelocateSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new CopyHistory();
   }
}
