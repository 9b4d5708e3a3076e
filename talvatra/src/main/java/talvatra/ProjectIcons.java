package talvatra;

import javax.swing.Icon;

/**
 * The icons of the project manager tree: groups and the sorted area, projects, and the mark of an
 * open project. The program has no images for projects: those are blanks of icon size.
 */
public final class ProjectIcons {
    private static final Icon PROJECT = new EmptyIcon(16, 16);
    private static final Icon OPEN_MARK = new EmptyIcon(8, 8);

    private ProjectIcons() {
    }

    public static Icon getProjectIcon() {
        return Icons2.getClosedFolderIcon();
    }

    public static Icon getSelectedProjectIcon() {
        return PROJECT;
    }

    public static Icon getOverlayIcon() {
        return OPEN_MARK;
    }
}
