/*
 * Hash set built over a power-of-two array of singly linked MapEntry chains. Equality comes from
 * the Equivalence given at construction, Equivalence.IDENTITY by default, and hash codes come from
 * hashCode. Null is allowed: it is stored under the private NULL_KEY sentinel, while each entry's
 * value keeps the element as it was added. Every lookup masks the key, spreads its hash, masks
 * that to a slot and walks the slot's chain, and an add that pushes size past threshold doubles
 * the table. table, size, modCount and removeEntry are package-visible, and iterator hands this
 * set to ConvertingIterator.
 */
package talvatra;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class NullSafeHashSet implements Set {
    private static final Object NULL_KEY = new Object();

    private final Equivalence strategy;
    private final float loadFactor;
    /**
     * Its length is always a power of two, so indexFor can mask instead of dividing.
     */
    MapEntry[] table;
    int size;
    /**
     * Size above which add doubles the table: the capacity times loadFactor, or Integer.MAX_VALUE
     * once the table reaches 1 << 30.
     */
    private int threshold;
    /**
     * Bumped on each insert, removal and clear, but not when add replaces a duplicate.
     */
    volatile int modCount;

    public NullSafeHashSet() {
        this(Equivalence.IDENTITY, 16, 0.75f);
    }

    public NullSafeHashSet(final Equivalence strategy) {
        this(strategy, 16, 0.75f);
    }

    @SuppressWarnings({"unchecked"})
    public NullSafeHashSet(final Equivalence strategy, final int capacity, final float loadFactor) {
        super();

        Preconditions.checkNotNull(strategy);
        this.strategy = strategy;

        // Capacity is clamped to the range 1 to 1 << 30 and rounded up to a power of two: a
        // capacity of 20 becomes 32, with threshold 24 at load factor 0.75, and the defaults give
        // 16 and 12.
        int realCapacity = 1;
        final int clampedCap = Ranges.clamp(1, capacity, 1 << 30);
        while (realCapacity < clampedCap) {
            realCapacity <<= 1;
        }

        this.loadFactor = loadFactor;
        threshold = (int) (realCapacity * loadFactor);
        table = new MapEntry[realCapacity];
    }

    public boolean add(final Object o) {
        final Object masked = maskNull(o);
        final int hash = hash(masked);
        final int index = indexFor(hash, table.length);

        // A matching element leaves size unchanged: the stored element is replaced by the new one
        // and false is returned.
        for (MapEntry entry = table[index]; entry != null; entry = entry.next) {
            if (entry.hash == hash && keysEqual(masked, entry.key)) {
                final Object oldValue = entry.value;
                entry.value = o;
                return false;
            }
        }

        modCount++;

        // New entries go at the head of the slot's chain.
        table[index] = new MapEntry(hash, masked, o, table[index]);
        size++;

        // With the default table of 16 and threshold 12, the 13th distinct element doubles the
        // table to 32, with threshold 24.
        if (size > threshold) {
            resize(2 * table.length);
        }

        return true;
    }

    public boolean addAll(final Collection collection) {
        boolean ret = false;
        for (final Iterator iter = collection.iterator(); iter.hasNext();) {
            final Object o = iter.next();
            if (add(o)) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean remove(final Object o) {
        return removeEntry(o) != null;
    }

    public boolean removeAll(final Collection collection) {
        boolean ret = false;

        // Walks whichever side is smaller. When this set is larger, each element of the argument
        // is removed by hash; otherwise, including at equal sizes, this set's iterator drops the
        // members the argument contains.
        if (size() > collection.size()) {

            for (final Iterator iter = collection.iterator(); iter.hasNext();) {
                final Object o = iter.next();
                ret |= remove(o);
            }

        }
        else {

            for (final Iterator iter = iterator(); iter.hasNext();) {
                if (collection.contains(iter.next())) {
                    iter.remove();
                    ret = true;
                }
            }

        }
        return ret;
    }

    public boolean retainAll(final Collection collection) {
        boolean ret = false;

        for (final Iterator iter = iterator(); iter.hasNext();) {
            if (!collection.contains(iter.next())) {
                iter.remove();
                ret = true;
            }
        }

        return ret;
    }

    public void clear() {
        modCount++;

        final MapEntry[] table = this.table;
        // The table keeps its current length and threshold; only the slots are emptied.
        for (int i = 0; i < table.length; i++) {
            table[i] = null;
        }

        size = 0;
    }

    public Iterator iterator() {
        return new ConvertingIterator(this);
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean contains(final Object o) {
        return findEntry(o) != null;
    }

    public boolean containsAll(final Collection collection) {
        for (final Iterator iter = collection.iterator(); iter.hasNext();) {
            if (!contains(iter.next())) {
                return false;
            }
        }

        return true;
    }

    public Object[] toArray() {
        final Object[] result = new Object[size()];

        int index = 0;
        for (final Iterator it = iterator(); it.hasNext(); index++) {
            result[index] = it.next();
        }

        return result;
    }

    @SuppressWarnings({"unchecked"})
    public Object[] toArray(Object[] result) {
        final int size = size();

        if (result.length < size) {
            result = (Object[]) Array.newInstance(result.getClass().getComponentType(), size);
        }

        int index = 0;
        // The loop stops at size rather than on hasNext; an array longer than size gets null just
        // after the last element.
        for (final Iterator it = iterator(); index < size; index++) {
            result[index] = it.next();
        }

        if (result.length > size) {
            result[size] = null;
        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("[");

        int count = 0;
        for (final Iterator it = iterator(); it.hasNext(); count++) {
            if (count != 0) {
                buffer.append(", ");
            }
            final Object value = it.next();
            // A set that contains itself prints a placeholder instead of recursing.
            buffer.append(value == this ? "(this Collection)" : String.valueOf(value));
        }

        buffer.append("]");
        return buffer.toString();
    }

    @SuppressWarnings({"unchecked"})
    private void resize(final int newCap) {
        final int oldCap = table.length;
        // At the maximum length no larger table is made; the threshold becomes Integer.MAX_VALUE,
        // so add never asks again.
        if (oldCap == 1 << 30) {
            threshold = Integer.MAX_VALUE;
            return;
        }

        final MapEntry[] newTable = new MapEntry[newCap];
        transfer(table, newTable);

        table = newTable;

        threshold = (int) (newCap * loadFactor);
    }

    @SuppressWarnings({"unchecked"})
    private static void transfer(MapEntry[] src, final MapEntry[] dest) {
        final int newCapacity = dest.length;
        // Each old slot is cleared, and its entries are relinked at the head of their new slot,
        // which reverses their relative order. The stored hashes are reused, so no hash is
        // recomputed.
        for (int j = 0; j < src.length; j++) {
            MapEntry e = src[j];
            if (e != null) {
                src[j] = null;
                do {
                    final MapEntry next = e.next;
                    final int i = indexFor(e.hash, newCapacity);
                    e.next = dest[i];
                    dest[i] = e;
                    e = next;
                } while (e != null);
            }
        }
    }

    MapEntry removeEntry(final Object key) {
        final Object masked = maskNull(key);
        final int hash = hash(masked);
        final int index = indexFor(hash, table.length);

        // prev starts equal to entry, which marks the chain head: removing the head moves the slot
        // to the next entry, while any other match is unlinked from its predecessor. Returns null
        // when no entry matches.
        MapEntry prev = table[index];
        MapEntry entry = prev;

        while (entry != null) {
            final MapEntry next = entry.next;
            if (entry.hash == hash && keysEqual(masked, entry.key)) {
                modCount++;
                size--;
                if (prev == entry) {
                    table[index] = next;
                }
                else {
                    prev.next = next;
                }
                return entry;
            }
            prev = entry;
            entry = next;
        }

        return entry;
    }

    private MapEntry findEntry(final Object key) {
        final Object masked = maskNull(key);
        final int hash = hash(masked);
        final int index = indexFor(hash, table.length);

        for (MapEntry entry = table[index]; entry != null; entry = entry.next) {
            if (entry.hash == hash && keysEqual(masked, entry.key)) {
                return entry;
            }
        }

        return null;
    }

    private boolean keysEqual(final Object key1, final Object key2) {
        return strategy.equal(key1, key2);
    }

    /**
     * Maps null to the sentinel so that hash and strategy.equal never see null; unmaskNull turns
     * the sentinel back into null.
     */
    private static Object maskNull(final Object key) {
        return key != null ? key : NULL_KEY;
    }

    static Object unmaskNull(final Object key) {
        return key != NULL_KEY ? key : null;
    }

    // Spreads the bits of the hash code to reduce collisions in the power-of-two table
    private static int hash(final Object x) {
        final int h = x.hashCode();
        final int h2 = h + ~(h << 9);
        final int h3 = h2 ^ (h2 >>> 14);
        final int h4 = h3 + (h3 << 4);
        return h4 ^ (h4 >>> 10);
    }

    /**
     * Keeps the low bits of the hash: with capacity 16 the mask is 15, so hash 37 lands in slot 5.
     */
    private static int indexFor(final int hash, final int capacity) {
        return hash & (capacity - 1);
    }

}
