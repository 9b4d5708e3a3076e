package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The passwords of a password store copied into memory for an editing session (the profiles
 * dialog): the edited profiles read and create their secrets here, and {@link #save} writes them
 * back into the store under the same ids.
 */
final class ValueTable implements ValueStore, PasswordStoreBackend {
    private final Map values = new HashMap();
    private int nextId;

    private ValueTable() {
    }

    /**
     * Loads an existing store first, which may prompt for the master password.
     */
    public static ValueTable load(PasswordStoreFile store, PasswordRequest request) throws PasswordStoreCancelledException {
        store.ensureLoaded(store.hasStore(), request);
        ValueTable table = new ValueTable();
        for (Iterator it = store.getIds().iterator(); it.hasNext();) {
            LazyStoredValue phrase = store.findPhrase(((Integer) it.next()).intValue());
            LazyStoredValue copy = new LazyStoredValue(phrase.getId(), phrase.isStoreOpen(), table);
            copy.setCachedValue(phrase.getCachedValue());
            table.values.put(new Integer(phrase.getId()), copy);
        }
        table.nextId = store.getNextId();
        return table;
    }

    /**
     * Writes every value of the table into the store; when one is to be stored, the store is loaded
     * (or a master password set) first.
     */
    public static void save(PasswordStoreFile store, ValueTable table, PasswordRequest request) throws PasswordStoreCancelledException {
        boolean anyStored = false;
        for (Iterator it = table.values.values().iterator(); it.hasNext();) {
            anyStored |= ((LazyStoredValue) it.next()).isStoreOpen();
        }
        store.ensureLoaded(anyStored, request);
        for (Iterator it = table.values.values().iterator(); it.hasNext();) {
            LazyStoredValue value = (LazyStoredValue) it.next();
            LazyStoredValue phrase = store.findPhrase(value.getId());
            if (phrase == null) {
                phrase = store.addPhrase(new Integer(value.getId()), value.isStoreOpen());
            }
            phrase.setStored(value.isStoreOpen());
            phrase.setCachedValue(value.getCachedValue());
        }
    }

    public void ensureLoaded(boolean load, PasswordRequest passwordRequest) {
        // The values were read when the table was made.
    }

    public synchronized PasswordStoreAccess newValue() {
        LazyStoredValue value = new LazyStoredValue(nextId++, false, this);
        values.put(new Integer(value.getId()), value);
        return value;
    }

    public void writeValue(StateWriter writer, String key, PasswordStoreAccess value) {
        if (value == null) {
            writer.writeNull(key, null);
        } else {
            writer.writeInt(key, ((LazyStoredValue) value).getId());
        }
    }

    public synchronized PasswordStoreAccess readValue(StateReader reader, String key) throws KeywordFormatException {
        Integer id = reader.readInteger(key, (Integer) null);
        return id == null ? null : (PasswordStoreAccess) values.get(id);
    }
}
