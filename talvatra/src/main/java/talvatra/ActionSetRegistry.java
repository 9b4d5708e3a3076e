/*
 * Holds the registered ActionSets in a HashSet. Registering a set binds its actions at once, and
 * updateAll binds the actions of every registered set again. Registering a set twice, or
 * unregistering one that is absent, fails the state checks.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ActionSetRegistry {
  private final Set actionSets = new HashSet();

  public void register(final ActionSet set) {
    Preconditions.checkNotNull(set);
    Preconditions.checkState(!actionSets.contains(set));
    actionSets.add(set);

    set.updateActions();
  }

  public void unregister(final ActionSet set) {
    Preconditions.checkNotNull(set);
    Preconditions.checkState(actionSets.contains(set));
    actionSets.remove(set);
  }

  public void updateAll() {
    final Iterator iterator = actionSets.iterator();
    while (iterator.hasNext()) {
      ((ActionSet) iterator.next()).updateActions();
    }
  }
}
