package talvatra;

/**
 * The three actions of the output window's menu: startup options, a new repository browser and
 * the transactions window (null when the license does not enable it).
 */
public interface MenuActions2 {
  Action2 getLeftAction();

  Action2 getRightAction();

  Action2 getExtraAction();
}
