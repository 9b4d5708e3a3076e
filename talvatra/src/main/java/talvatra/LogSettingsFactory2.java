/*
 * Returns a new LogSettings instance on every call to create.
 */
package talvatra;

final class LogSettingsFactory2 implements ObjectCreator {
    public Persistable create() {
        return new LogSettings();
    }
}
