package talvatra;

/**
 * Styles of a compare document that mark its change blocks: whether a position is styled as a
 * change, and where a view scrolls to show a region.
 */
public interface SyntaxStyles extends SyntaxStyleSet {
    boolean isStyled(Position2 position);

    ScrollTarget targetFor(TextRegion region);
}
