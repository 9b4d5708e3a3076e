/*
 * Returns a new LogRangeSettings instance on every call to create.
 */
package talvatra;

final class LogStartSettingsFactory2 implements ObjectCreator {
    public Persistable create() {
        return new LogRangeSettings();
    }
}
