/*
 * Returns a new CommitSettings instance on every call to create.
 */
package talvatra;

final class CommitSettingsFactory2 implements ObjectCreator {
    public Persistable create() {
        return new CommitSettings();
    }
}
