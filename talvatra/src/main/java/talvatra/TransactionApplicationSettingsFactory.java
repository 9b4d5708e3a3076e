/*
 * Each create call returns a new default settings object; createDescriptor registers this factory.
 */
package talvatra;

final class TransactionApplicationSettingsFactory implements ObjectCreator {
    public Persistable create() {
        return new TransactionApplicationSettings();
    }
}
