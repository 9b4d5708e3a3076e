/*
 * Checks that a NullSafeHashSet built on plain equality can hold null among strings, and that
 * retainAll removes every element outside the given collection, null included, so that only "b" is
 * left.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NullSafeHashSetTest {

    @Test
    public void iteratorRemovalDropsElementsIncludingNull() {
        NullSafeHashSet set = new NullSafeHashSet(Equivalence.EQUALITY);
        set.addAll(Arrays.asList(new Object[] {"a", "b", null, "c"}));
        assertTrue(set.contains(null));

        set.retainAll(Arrays.asList(new Object[] {"b"}));

        assertEquals(1, set.size());
        assertTrue(set.contains("b"));
        assertFalse(set.contains(null));
    }
}
