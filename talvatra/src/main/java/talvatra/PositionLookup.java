package talvatra;

/**
 * A {@link NavigationSource} over the changed blocks of a compare document, whose styles are a
 * {@link ResolverContext} (other styles give no target). resolveBeforeLine gives the step forward,
 * resolveAfterLine the step back.
 */
public interface PositionLookup extends NavigationSource {
    ScrollTarget resolveBeforeLine(LineElement line, LineTree tree, ResolverContext context);

    ScrollTarget resolveAfterLine(LineElement line, LineTree tree, ResolverContext context);

    default ScrollTarget findPreviousBridge(LineElement line, LineTree tree, TargetFactory targetFactory) {
        return targetFactory instanceof ResolverContext ? resolveBeforeLine(line, tree, (ResolverContext)targetFactory) : null;
    }

    default ScrollTarget findNextBridge(LineElement line, LineTree tree, TargetFactory targetFactory) {
        return targetFactory instanceof ResolverContext ? resolveAfterLine(line, tree, (ResolverContext)targetFactory) : null;
    }
}
