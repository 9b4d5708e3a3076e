package talvatra;

/**
 * Styles of a compare document that hide some blocks from its connector: those that are no change.
 */
public interface HiddenBlockFilter extends SyntaxStyleSet, RangeMap {
}
