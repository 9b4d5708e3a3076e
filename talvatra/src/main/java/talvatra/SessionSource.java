package talvatra;

/**
 * A window that runs the commands of a session and shows their output (the output window); no
 * caller reads it through this type.
 */
public interface SessionSource {
}
