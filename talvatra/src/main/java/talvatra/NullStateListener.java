/*
 * StateListener whose callbacks all do nothing, for places that need a listener but react to no
 * additions, removals, selections or changes.
 */
package talvatra;

import java.util.List;

public final class NullStateListener implements StateListener {

  public void itemsAdded(List vNodes) {
  }

  public void itemChanged(ChangeSet2 changeSet2, ExecutionSettings highPriority) {
  }

  public void itemsRemoved(List vNodes) {
  }

  public void itemSelected(ChangeSet2 changeSet2) {
  }

}
