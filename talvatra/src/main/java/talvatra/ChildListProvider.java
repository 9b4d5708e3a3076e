package talvatra;

import java.util.List;

/**
 * Lists the child nodes a tree view shows below a node.
 */
interface ChildListProvider extends Preferences2
{
  List getChildren(Object node);
}
