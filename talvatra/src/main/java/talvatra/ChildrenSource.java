package talvatra;

import java.util.List;

/**
 * Gives the child nodes a {@link BrowserViews} tree shows below a node.
 */
public interface ChildrenSource {
    List childrenOf(Object node);
}
