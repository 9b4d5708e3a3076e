package talvatra;

/**
 * Callback that adds entries to a popup menu opened at the given x and y.
 */
public interface MenuContributor {
    public void populate(PopupMenu menu, int x, int y);
}
