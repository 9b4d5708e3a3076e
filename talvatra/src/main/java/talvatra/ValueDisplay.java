package talvatra;

/**
 * A status line that a window shows along its bottom edge.
 */
public interface ValueDisplay extends ComponentSource {
}
