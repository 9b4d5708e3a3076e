/*
 * Group of groupable actions in which selecting one deselects the others.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioActionGroup {
  private final List actions = new ArrayList();

  public void add(Action2 action) {
    Preconditions.checkArgument(action.isGroupable());
    actions.add(action);
  }

  /**
   * Returns true only if this call selected the target; an already selected target stays selected.
   * Every other member is deselected either way.
   */
  public boolean selectExclusive(Action2 target) {
    boolean select;
    if (target.isSelected()) {
      select = false;
    } else {
      target.setSelected(true);
      select = true;
    }
    for (Iterator it = actions.iterator(); it.hasNext();) {
      Action2 action = (Action2) it.next();
      if (action == target) {
        continue;
      }
      action.setSelected(false);
    }
    return select;
  }
}
