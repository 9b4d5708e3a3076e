/*
 * Object creator that returns a new default TransactionDisplaySettings on each call.
 */
package talvatra;

final class TransactionDisplaySettingsFactory implements ObjectCreator {

    public Persistable create() {
        return new TransactionDisplaySettings();
    }
}
