package talvatra;

/**
 * Gives the display name of a node of a {@link BrowserViews} tree.
 */
public interface NameProvider {
    String getName(Object node);
}
