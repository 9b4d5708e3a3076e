/*
 * Keeps one Action2 per ActionKey; get returns null for an absent key while require fails, and
 * getAll copies the stored actions into a new set.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ActionRegistry {
  private final Map actionsByKey = new HashMap();

  @NotNull
  public Collection getAll() {
    // A HashSet is used, so actions that are equal but stored under different keys appear once in
    // the result.
    final Set result = new HashSet();
    for (Iterator it = actionsByKey.keySet().iterator(); it.hasNext();) {
      final ActionKey key = (ActionKey) it.next();
      final Action2 action = (Action2) actionsByKey.get(key);
      Preconditions.checkNotNull(action);
      result.add(action);
    }
    return result;
  }

  public Action2 get(@NotNull ActionKey key) {
    return (Action2) actionsByKey.get(key);
  }

  /**
   * Finds action with the given key or fails
   * @param actionKey key to search the action for
   * @return action
   */
  @NotNull
  public Action2 require(@NotNull ActionKey actionKey) {
    return Preconditions.checkNotNull(get(actionKey));
  }

  public void register(@NotNull Action2 action) {
    Preconditions.checkNotNull(action);
    final ActionKey key = action.getKey();
    Preconditions.checkNotNull(key);
    // A second registration for a key fails here, and the first action stays in place.
    Preconditions.checkArgument(!actionsByKey.containsKey(key));
    actionsByKey.put(key, action);
  }

  public void register(ActionKey actionKey, Action2 action, ActionDecorator decorator) {
    registerWith(actionKey, action, decorator);
  }

  public void registerWith(
      @NotNull ActionKey actionKey,
      @NotNull Action2 action,
      @NotNull ActionDecorator decorator) {
    // The decorator runs first; register then reads the key from action.getKey(), while actionKey
    // only reaches the decorator.
    decorator.decorate(action, actionKey);
    register(action);
  }
}
