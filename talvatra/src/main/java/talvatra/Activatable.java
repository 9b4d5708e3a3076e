package talvatra;

/**
 * Marks settings with an option that can be switched on and off as a whole.
 */
public interface Activatable {
}
