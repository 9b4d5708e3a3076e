package talvatra;

/**
 * Turns an action into the one the window binds: the project window's model binds the action's
 * state to its own.
 */
public interface ActionConverter {
  Action2 convert(Action2 action);
}
