package talvatra;

/**
 * Gives the name an action key is shown under.
 */
public interface ActionNameResolver {
  String resolve(ActionKey key);
}
