package talvatra;

/**
 * Tells which blocks of a comparison are hidden, so a connector offers no actions for them.
 */
public interface RangeMap {
    boolean isHidden(MergeNode block);
}
