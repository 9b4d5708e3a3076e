package talvatra;

/**
 * How a reader treats the nodes of a collection (see StandardModes).
 */
public interface ReadMode {
}
