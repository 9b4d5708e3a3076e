/*
 * Checks EquivalenceMap with key matching by identity and by equality, its key and value views,
 * and its iterators failing once the map changes.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class EquivalenceMapTest {

    @Test
    public void identityMapsKeepEqualKeysApartAndEqualityMapsJoinThem() {
        // new String gives two distinct objects with equal content. The identity map keeps both
        // entries, while in the equality map the second put replaces the first's value.
        String a = new String("trunk");
        String b = new String("trunk");

        Map identity = EquivalenceMap.newIdentityMap();
        identity.put(a, "first");
        identity.put(b, "second");
        assertEquals(2, identity.size());
        assertEquals("first", identity.get(a));

        Map equality = EquivalenceMap.newEqualityMap();
        equality.put(a, "first");
        equality.put(b, "second");
        assertEquals(1, equality.size());
        assertEquals("second", equality.get(a));
    }

    @Test
    public void keyAndValueViewsFollowTheMapAndRemoveThroughIt() {
        // Twenty keys plus the null key give 21 entries. Copying the key view into a HashSet still
        // gives 21, so the view repeats no key.
        Map map = new EquivalenceMap(Equivalence.EQUALITY);
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, Integer.valueOf(i));
        }
        map.put(null, "none");

        Set keys = map.keySet();
        assertEquals(21, keys.size());
        assertEquals(21, new HashSet(keys).size());
        assertTrue(keys.contains(null));
        assertTrue(map.values().contains("none"));

        // Removing through the key iterator removes the entries from the map itself, the null key
        // among them. Afterwards the map and its value view both hold 19 entries.
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Object key = it.next();
            if (key == null || "k3".equals(key)) {
                it.remove();
            }
        }
        assertEquals(19, map.size());
        assertFalse(map.containsKey(null));
        assertNull(map.get("k3"));
        assertEquals(19, map.values().size());
    }

    @Test(expected = ConcurrentModificationException.class)
    public void iteratorsFailOnceTheMapChanges() {
        Map map = new EquivalenceMap(Equivalence.EQUALITY);
        map.put("a", "1");
        map.put("b", "2");
        Iterator it = map.values().iterator();
        it.next();
        // Adding a new key during iteration makes the following next() throw
        // ConcurrentModificationException, which the expected attribute requires.
        map.put("c", "3");
        it.next();
    }
}
