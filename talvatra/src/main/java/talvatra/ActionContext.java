package talvatra;

import java.util.List;

public interface ActionContext extends Condition
{
  ItemList getItems();

  TargetSet getTargets();

  ChangeSelection getSelection();

  ProjectNode getNode(boolean allowVirtual);

  /** The selected tree nodes, in tree order; change-set nodes only when virtual ones are allowed. */
  List getSelectedNodes(boolean allowVirtual);

  /** The selected tree node, under the name the change set actions ask by. */
  default ProjectNode getSelectedNode(boolean allowVirtual)
  {
    return getNode(allowVirtual);
  }

  default ProjectNode getSelection(boolean allowVirtual)
  {
    return getNode(allowVirtual);
  }

  List collectFiles(boolean excludeNonRepositoryFiles);

  void addProvider(ComponentProvider2 provider);

  void addAction(NodeAction action);

  /** What the actions call on construction to have the context keep them up to date. */
  default void register(NodeAction action)
  {
    addAction(action);
  }

  default void addHandler(NodeAction action)
  {
    addAction(action);
  }

  default void addListener(NodeAction action)
  {
    addAction(action);
  }

  /**
   * begin and end bracket one action run; ContextualAction calls end even when the action throws.
   */
  void begin();

  void end();
}
