/*
 * Supplies EditorSettings through its static create method for "OpenSettings".
 */
package talvatra;

final class OpenSettingsFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return EditorSettings.create();
   }
}
