package talvatra;

/**
 * Gives an action the name, description, icon and shortcut registered for its key, and the key.
 */
public interface ActionDecorator {
  void decorate(Action2 action, ActionKey key);
}
