/*
 * Creates a new OpenProjectOptions each time; registered under "ProjectSettings".
 */
package talvatra;

final class ProjectSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new OpenProjectOptions();
   }
}
