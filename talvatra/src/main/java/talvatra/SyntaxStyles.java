package talvatra;

/**
 * Styles of a compare document that mark its change blocks: whether a position is unchanged
 * (an equal block, which block actions and change navigation pass over), and where a
 * view scrolls to show a region.
 */
public interface SyntaxStyles extends SyntaxStyleSet {
    /**
     * @return true when the position is no change
     */
    boolean isUnchanged(Position2 position);

    ScrollTarget targetFor(TextRegion region);
}
