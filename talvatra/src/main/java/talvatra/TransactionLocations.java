/*
 * Persistable list of TransactionLocation entries, saved under the key locations. create builds
 * one type registry that covers the list, its entries and their nested display range, and it
 * merges TransactionDisplayRange's registry in first.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class TransactionLocations implements Persistable {

    public static TypeRegistry create() {
        final DefaultTypeRegistry registry = new DefaultTypeRegistry();
        registry.mergeFrom(TransactionDisplayRange.create());
        registry.registerWithClass("TransactionLocation", TransactionLocation.class, new TransactionLocationFactory());
        registry.registerWithClass("TransactionLocations", TransactionLocations.class, new TransactionLocationsFactory());
        return registry;
    }

    /**
     * getLocations and toList return this list itself, so callers change it in place; setLocations
     * and readFrom refill the same instance.
     */
    private final List locations = new ArrayList();

    public List getLocations() {
        return locations;
    }

    public List toList() {
        return getLocations();
    }

    public void setLocations(final List locations) {
        this.locations.clear();
        this.locations.addAll(locations);
    }

    public void writeTo(final StateWriter writer) {
        writer.writeList("locations", locations);
    }

    public void readFrom(final StateReader reader) {
        reader.readList("locations", locations);
    }
}
