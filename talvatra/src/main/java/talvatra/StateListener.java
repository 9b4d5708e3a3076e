/*
 * Callbacks for additions and removals of lists, selection of a change set, and changes carrying
 * execution settings.
 */
package talvatra;

import java.util.List;

public interface StateListener {

  void itemsAdded(List found);

  void itemsRemoved(List removed);

  void itemSelected(ChangeSet2 currentSelection);

  void itemChanged(ChangeSet2 changeSet, ExecutionSettings executionSettings);

}
