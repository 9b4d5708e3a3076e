package talvatra;

/**
 * How far a visitor descends into a node (see StandardModes).
 */
public interface VisitMode {
}
