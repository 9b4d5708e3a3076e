package talvatra;

import java.util.HashMap;
import java.util.Map;

/**
 * A hash map that also finds the key a value is stored under. Each value stands under one key:
 * storing it under another key makes that the key it is found by.
 */
public final class BiDirectionalMap extends HashMap {
    private final Map keysByValue = new HashMap();

    @Override
    public Object put(Object key, Object value) {
        final Object old = super.put(key, value);
        if (old != null) {
            keysByValue.remove(old);
        }
        keysByValue.put(value, key);
        return old;
    }

    @Override
    public Object remove(Object key) {
        final Object old = super.remove(key);
        if (old != null) {
            keysByValue.remove(old);
        }
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        keysByValue.clear();
    }

    /**
     * The key the value is stored under, or null.
     */
    public Object getKeyForValue(Object value) {
        return keysByValue.get(value);
    }
}
