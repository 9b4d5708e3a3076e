package talvatra;

/**
 * The actions of a project window's menus that other parts start by hand, such as Project > Open.
 */
public interface ActionContainer {
  Action2 getOpen();
}
