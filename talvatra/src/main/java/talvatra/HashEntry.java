package talvatra;

import java.util.Map;

/**
 * Chain node for EquivalenceMap. next links entries of the same bucket and hash is cached.
 */
class HashEntry implements Map.Entry {
    final int hash;
    final Object key;
    Object value;
    HashEntry next;

    HashEntry(int hash, Object key, Object value, HashEntry next) {
      this.hash = hash;
      this.key = key;
      this.value = value;
      this.next = next;
    }

    public Object getKey() {
      // The key is stored masked and is unmasked before it is handed out.
      return EquivalenceMap.unmaskNull(key);
    }

    public Object getValue() {
      return value;
    }

    public Object setValue(Object newValue) {
      Object oldValue = this.value;
      this.value = newValue;
      return oldValue;
    }

    @Override
    public String toString()
    {
      return getKey() + "=" + value;
    }
  }
