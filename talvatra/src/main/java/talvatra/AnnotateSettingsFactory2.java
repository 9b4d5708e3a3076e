/*
 * Returns a new ChangeSetSettings instance on every call to create.
 */
package talvatra;

final class AnnotateSettingsFactory2 implements ObjectCreator {
    public Persistable create() {
        return new ChangeSetSettings();
    }
}
