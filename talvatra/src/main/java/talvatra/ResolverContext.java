package talvatra;

/**
 * The styles of a compare document that a {@link PositionLookup} finds the changed blocks with; as
 * an {@link OffsetResolver} they also place the inner-line changes of its side.
 */
public interface ResolverContext extends SyntaxStyles, TargetFactory {
}
