/*
 * Named inner node that lists its leaves and its child inner nodes separately.
 */
package talvatra;

import java.util.List;

public interface TreeNode extends NamedNode {
    List getLeaves();

    List getChildNodes();
}
