/*
 * Creates a new CommitOptions2 each time; registered under "CommitSettings".
 */
package talvatra;

final class CommitSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return new CommitOptions2();
   }
}
