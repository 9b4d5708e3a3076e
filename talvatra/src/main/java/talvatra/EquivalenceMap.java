/*
 * Hash map whose key hashing and key equality come from an Equivalence strategy, with identity as
 * the default. Entries sit in chained HashEntry buckets of a power-of-two table. A null key is
 * swapped for a private sentinel before hashing, and the table doubles once size passes threshold,
 * which is capacity times 0.75. table, size and modCount are package-visible, keySet and values
 * return lazily created MapKeySet and MapValuesView objects over this map, and entrySet is
 * unsupported.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Map implementation that uses a hash table where the client provides the objects for comparison and generating hash
 * values.
 */
public class EquivalenceMap implements Map {
	/**
	 * A null key is stored as this sentinel, so the strategy is never given null.
	 */
	private static final Object NULL_KEY = new Object();

	public static Map newIdentityMap() {
		return new EquivalenceMap(Equivalence.IDENTITY);
	}

	public static Map newEqualityMap() {
		return new EquivalenceMap(Equivalence.EQUALITY);
	}

	private final float loadFactor;
	private final Equivalence hashStrategy;
	/**
	 * The length stays a power of two, starting at 16, so indexFor can mask instead of dividing.
	 */
	HashEntry[] table;
	int size;
	private int threshold;
	/**
	 * Incremented on each insertion, removal and clear, but not when put replaces a value.
	 */
	volatile int modCount;
	private volatile Set keySetView;
	private volatile Collection valuesView;

	public EquivalenceMap() {
		this(Equivalence.IDENTITY);
	}

	public EquivalenceMap(Equivalence hashStrategy) {
		Preconditions.checkNotNull(hashStrategy);

		this.hashStrategy = hashStrategy;
		this.loadFactor = 0.75f;
		// 12 is 16 times the 0.75 load factor.
		this.threshold = 12;
		this.table = new HashEntry[16];
	}

	public Object put(final Object key, final Object value) {
		final Object masked = maskNull(key);
		final int hash = hash(masked, hashStrategy);
		final int i = indexFor(hash, table.length);

		for (HashEntry e = table[i]; e != null; e = e.next) {
			// The stored hash is compared first, so the strategy's equal runs only for matching
			// hashes.
			if (e.hash == hash && keysEqual(masked, e.key)) {
				final Object oldValue = e.value;
				e.value = value;
				return oldValue;
			}
		}

		modCount++;
		table[i] = new HashEntry(hash, masked, value, table[i]);
		size++;

		// With 16 buckets, the 13th distinct key makes size 13, which exceeds 12, so the table
		// becomes 32 buckets with threshold 24.
		if (size > threshold) {
			resize(2 * table.length);
		}

		return null;
	}

	public void putAll(final Map m) {
		final int numKeysToBeAdded = m.size();

		if (numKeysToBeAdded == 0) {
			return;
		}

		// Presizes before inserting. For example, 100 keys give (int)(100 / 0.75 + 1) = 134, so 16
		// doubles to 256 in one resize instead of several.
		if (numKeysToBeAdded > threshold) {
			int targetCapacity =
					(int) (numKeysToBeAdded / loadFactor + 1);

			if (targetCapacity > 1 << 30)
				targetCapacity = 1 << 30;

			int newCapacity = table.length;

			while (newCapacity < targetCapacity)
				newCapacity <<= 1;

			if (newCapacity > table.length)
				resize(newCapacity);
		}

		final Iterator iter = m.entrySet().iterator();

		while (iter.hasNext()) {
			final Map.Entry entry = (Map.Entry) iter.next();
			put(entry.getKey(), entry.getValue());
		}
	}

	private void resize(final int newCapacity) {
		// At 2^30 buckets the table stops growing, and the threshold is raised so put no longer
		// asks to resize.
		if (table.length == 1 << 30) {
			threshold = Integer.MAX_VALUE;
			return;
		}

		final HashEntry[] newTable = new HashEntry[newCapacity];
		transfer(table, newTable);
		table = newTable;
		this.threshold = (int) (newCapacity * loadFactor);
	}

	private static void transfer(final HashEntry[] source, final HashEntry[] newTable) {
		final int length = newTable.length;

		// Relinks the existing entries using their stored hashes without calling the strategy
		// again; entries that land in the same bucket come out in reverse order.
		for (int j = 0; j < source.length; j++) {
			HashEntry e = source[j];

			if (e != null) {
				source[j] = null;

				do {
					HashEntry next = e.next;
					final int i = indexFor(e.hash, length);
					e.next = newTable[i];
					newTable[i] = e;
					e = next;
				} while (e != null);
			}
		}
	}

	/**
	 * Returns null both when the key is missing and when it was mapped to null.
	 */
	public Object remove(final Object key) {
		final HashEntry e = findEntry(key);
		return e != null ? e.value : null;
	}

	// Unlinks the matching entry from its bucket and returns it.
	private HashEntry findEntry(final Object key) {
		final Object masked = maskNull(key);
		final int hash = hash(masked, hashStrategy);
		final int i = indexFor(hash, table.length);
		HashEntry prev = table[i];
		HashEntry e = prev;

		while (e != null) {
			final HashEntry next = e.next;

			if (e.hash == hash && keysEqual(masked, e.key)) {
				modCount++;
				size--;

				if (prev == e) {
					table[i] = next;
				}
				else {
					prev.next = next;
				}

				return e;
			}

			prev = e;
			e = next;
		}

		// Only reached when no entry matched, so e is null here.
		return e;
	}

	public void clear() {
		modCount++;
		final HashEntry[] tab = table;

		for (int i = 0; i < tab.length; i++) {
			tab[i] = null;
		}

		size = 0;
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public Object get(final Object key) {
		final HashEntry e = getEntry(key);
		return e != null ? e.value : null;
	}

	public boolean containsKey(final Object key) {
		return getEntry(key) != null;
	}

	public boolean containsValue(final Object value) {
		// Values are compared with equals or == null, never through the strategy.
		if (value != null) {
			final HashEntry[] tab = table;
			final int len = tab.length;

			for (int i = 0; i < len; i++) {
				for (HashEntry e = tab[i]; e != null; e = e.next) {
					if (value.equals(e.value)) {
						return true;
					}
				}
			}
		}
		else {
			final HashEntry[] tab = table;
			final int len = tab.length;

			for (int i = 0; i < len; i++) {
				for (HashEntry e = tab[i]; e != null; e = e.next) {
					if (e.value == null) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public Set keySet() {
		if (keySetView == null) {
			keySetView = new MapKeySet(this);
		}

		return keySetView;
	}

	public Set entrySet() {
		throw new UnsupportedOperationException();
	}

	public Collection values() {
		if (valuesView == null) {
			valuesView = new MapValuesView(this);
		}

		return valuesView;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("{");
		boolean first = true;

		for (final Iterator iter = keySet().iterator(); iter.hasNext(); ) {
			final Object key = iter.next();
			final Object val = get(key);

			if (!first) {
				builder.append(", ");
			}

			// A map that contains itself is printed as a placeholder, which prevents endless
			// recursion.
			builder.append(key == this ? "(this Map)" : key);
			builder.append("=");
			builder.append(val == this ? "(this Map)" : val);
			first = false;
		}

		builder.append("}");
		return builder.toString();
	}

	private HashEntry getEntry(final Object key) {
		final Object masked = maskNull(key);
		final int hash = hash(masked, hashStrategy);
		final int i = indexFor(hash, table.length);
		HashEntry e = table[i];

		while (e != null) {
			if (e.hash == hash && keysEqual(masked, e.key)) {
				return e;
			}

			e = e.next;
		}

		return null;
	}

	/*
	 * Compares keys using the hash strategy.
	 */
	private boolean keysEqual(final Object key1, final Object key2) {
		return hashStrategy.equal(key1, key2);
	}

	/**
	 * Replaces a null key with the shared placeholder object.
	 */
	private static Object maskNull(final Object key) {
		return key != null ? key : NULL_KEY;
	}

	/**
	 * Turns the placeholder object back into a null key.
	 */
	static Object unmaskNull(final Object key) {
		return key != NULL_KEY ? key : null;
	}

	private static int hash(final Object x, final Equivalence hashStrategy) {
		// Expand the hashCode
		final int h = hashStrategy.hashOf(x);
		final int h1 = h + ~(h << 9);
		final int h2 = h1 ^ h1 >>> 14;
		final int h3 = h2 + (h2 << 4);
		return h3 ^ h3 >>> 10;
	}

	private static int indexFor(final int h, final int length) {
		// Masks with length minus 1; for example, hash 37 in 16 buckets gives 37 & 15 = 5.
		return h & length - 1;
	}

}
