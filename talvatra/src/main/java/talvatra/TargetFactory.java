package talvatra;

/**
 * The styles of a document, as a {@link NavigationSource} is handed them to make the scroll
 * targets of the regions it finds.
 */
public interface TargetFactory {
}
