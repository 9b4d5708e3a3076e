package talvatra;

/**
 * Styles of a compare document that mark its change blocks: whether a position is styled plain,
 * as no change (an equal block, which block actions and change navigation pass over), and where a
 * view scrolls to show a region.
 */
public interface SyntaxStyles extends SyntaxStyleSet {
    /**
     * @return true when the position is no change
     */
    boolean isStyled(Position2 position);

    ScrollTarget targetFor(TextRegion region);
}
