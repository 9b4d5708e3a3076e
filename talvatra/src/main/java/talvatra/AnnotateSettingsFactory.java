/*
 * Creates a new ChangeSetSettings each time; registered under "AnnotateSettings".
 */
package talvatra;

final class AnnotateSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new ChangeSetSettings();
   }
}
