/*
 * Returns a new RefreshSettings2 instance on every call to create.
 */
package talvatra;

final class RefreshSettingsFactory2 implements ObjectCreator {
    public Persistable create() {
        return new RefreshSettings2();
    }
}
