/*
 * Object creator for new TransactionLocations objects; TransactionLocations.create registers it
 * under "TransactionLocations".
 */
package talvatra;

final class TransactionLocationsFactory implements ObjectCreator {

    public Persistable create() {
        return new TransactionLocations();
    }
}
