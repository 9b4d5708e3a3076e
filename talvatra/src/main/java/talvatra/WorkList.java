/*
 * Worker that walks outward from one start object, leaving neighbours to the subclass's expand and
 * the per-object work to visit.
 */
package talvatra;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Depth-first traversal: each visited object's expansion is processed before the remaining queue.
 */
public abstract class WorkList extends Worker {
    private final List queue = new LinkedList();

    protected abstract Collection expand(Object object);

    protected abstract void visit(Object object);

    protected WorkList(Object object) {
        queue.add(object);
    }

    @Override
    protected final void process() {
        while (queue.size() > 0) {
            Object object = queue.remove(0);
            queue.addAll(0, expand(object));

            visit(object);

            if (isStopRequested())
                return;
        }
    }
}
