/*
 * Creates a new ClientSettings on every create call, as an ObjectCreator.
 */
package talvatra;

final class CachedStateFactory implements ObjectCreator {
    public Persistable create() {
        return new ClientSettings();
    }
}
