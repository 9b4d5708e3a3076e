/*
 * Checks WorkList through a small subclass whose root is "R": expand supplies each object's
 * children, visit records every object it is handed, and a visit can call requestStop to end the
 * run early.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WorkListTest {

    /**
     * The tree it describes has R with children A and B, and A with the single child C; every
     * other object expands to an empty list.
     */
    private static final class Walk extends WorkList {
        final List visited = new ArrayList();
        final String stopAt;

        Walk(String stopAt) {
            super("R");
            this.stopAt = stopAt;
        }

        protected Collection expand(Object object) {
            if ("R".equals(object)) {
                return Arrays.asList(new String[] {"A", "B"});
            }
            return "A".equals(object) ? Collections.singletonList("C") : Collections.EMPTY_LIST;
        }

        protected void visit(Object object) {
            visited.add(object);
            if (object.equals(stopAt)) {
                requestStop();
            }
        }
    }

    @Test
    public void visitsDepthFirstAndStopsAfterTheVisitThatAskedToStop() {
        Walk all = new Walk(null);
        all.run();
        // C comes before B, so A's children are finished before A's later sibling is visited.
        assertEquals(Arrays.asList(new String[] {"R", "A", "C", "B"}), all.visited);

        Walk stopped = new Walk("A");
        stopped.run();
        // The visit of A that asked to stop is still recorded, but neither C nor B follows it.
        assertEquals(Arrays.asList(new String[] {"R", "A"}), stopped.visited);
    }
}
