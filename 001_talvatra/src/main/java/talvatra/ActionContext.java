package talvatra;

import java.util.List;

public interface ActionContext extends Condition
{
  ItemList getItems();

  TargetSet getTargets();

  ChangeSelection getSelection();

  ProjectNode getNode(boolean allowVirtual);

  List collectFiles(boolean excludeNonRepositoryFiles);

  void addProvider(ComponentProvider2 provider);

  void addAction(NodeAction action);

  /** What the actions call on construction to have the context keep them up to date. */
  default void register(NodeAction action)
  {
    addAction(action);
  }

  /**
   * begin and end bracket one action run; ContextualAction calls end even when the action throws.
   */
  void begin();

  void end();
}
