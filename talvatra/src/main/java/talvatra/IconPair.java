package talvatra;

import javax.swing.Icon;

/**
 * Fetches an unselected and a selected icon once, at one size id, and returns one of them by
 * state.
 */
public class IconPair {

    private final Icon unselectedIcon;
    private final Icon selectedIcon;

    public IconPair(int sizeId, IconSource iconSource) {
        // State index 0 gives the unselected icon and 1 the selected one; both are fetched once
        // here.
        unselectedIcon = iconSource.getIcon(0, sizeId);
        selectedIcon = iconSource.getIcon(1, sizeId);
    }

    public final Icon getIcon(boolean selected) {
        return selected ? selectedIcon : unselectedIcon;
    }

}
