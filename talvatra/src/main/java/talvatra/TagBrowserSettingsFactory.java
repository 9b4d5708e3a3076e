/*
 * Returns a new TagBrowserSettings instance on every call to create.
 */
package talvatra;

final class TagBrowserSettingsFactory implements ObjectCreator {
    public Persistable create() {
        return new TagBrowserSettings();
    }
}
