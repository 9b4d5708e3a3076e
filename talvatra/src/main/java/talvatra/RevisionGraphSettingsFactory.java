/*
 * Object creator that returns a new, empty RevisionGraphSettings for the type registry.
 */
package talvatra;

final class RevisionGraphSettingsFactory implements ObjectCreator {
    public Persistable create() {
        return new RevisionGraphSettings();
    }
}
