/*
 * Creates a new BrowserSettings on every create call, as an ObjectCreator.
 */
package talvatra;

final class EditorStateFactory implements ObjectCreator {
    public Persistable create() {
        return new BrowserSettings();
    }
}
