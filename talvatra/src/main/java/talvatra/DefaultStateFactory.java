/*
 * Creates its Persistable through EditorSettings.create on every call, as an ObjectCreator.
 */
package talvatra;

final class DefaultStateFactory implements ObjectCreator {
    public Persistable create() {
        return EditorSettings.create();
    }
}
