/*
 * Renders the ItemNode rows of a project tree: getIcon picks an icon by entry kind, and
 * renderValue writes the styled label text. Subclasses decide through isOpenProject whether a
 * project row shows the overlay. The overlay is a single mutable layer taken from the shared
 * selectedIcon, so its visibility is set on every call that returns selectedIcon, just before
 * returning it.
 */
package talvatra;

import javax.swing.Icon;

/**
 * Base renderer for <code>ProjectTree</code>.
 */
public abstract class ProjectTreeRenderer extends CellRenderer
{
    private final CompositeIcon primaryIcon;
    private final CompositeIcon selectedIcon;
    private final IconLayer overlayIcon;

    protected abstract boolean isOpenProject(ProjectEntry project);


    protected ProjectTreeRenderer()
    {
        Icon projectIcon = ProjectIcons.getProjectIcon();
        Icon selectedProjectIcon = ProjectIcons.getSelectedProjectIcon();
        Icon overlayIcon = ProjectIcons.getOverlayIcon();

        primaryIcon = new CompositeIcon(projectIcon.getIconWidth(), projectIcon.getIconHeight());
        primaryIcon.getLayer().setIcon(projectIcon);

        selectedIcon = new CompositeIcon(selectedProjectIcon.getIconWidth(), selectedProjectIcon.getIconHeight());
        selectedIcon.getLayer().setIcon(selectedProjectIcon);

        // Toggling this layer changes how selectedIcon paints for whichever row uses it next.
        this.overlayIcon = selectedIcon.getLayer();
        this.overlayIcon.setIcon(overlayIcon);
        this.overlayIcon.setOffset(4, 5);
    }

    @Override
    protected Icon getSelectedIcon()
    {
        overlayIcon.setVisible(true);
        return selectedIcon;
    }

    @Override
    protected Icon getIcon(Object value, boolean leaf, boolean expanded)
    {
        if (!(value instanceof ItemNode))
        {
            return null;
        }

        TreeEntry node = ((ItemNode) value).getItem();
        if (node == null)
        {
            return null;
        }

        // Project rows are checked before groups and areas; they use selectedIcon, with the
        // overlay visible only for open projects.
        Project project = node.getProject();
        if (project != null)
        {
            overlayIcon.setVisible(isOpenProject(project.getEntry()));
            return selectedIcon;
        }

        // Entries that are neither a group nor an area get no icon; groups and areas share
        // primaryIcon.
        if (node.getGroup() == null && node.getArea() == null)
        {
            return null;
        }

        return primaryIcon;
    }

    @Override
    protected void renderValue(Object value, StyledTextBuilder builder)
    {
        if (!(value instanceof ItemNode))
        {
            return;
        }

        TreeEntry node = ((ItemNode) value).getItem();
        if (node == null)
        {
            builder.setColor(getSecondaryColor());
            builder.append("< placeholder >");
            return;
        }

        // A project shows its name, then its entry path in parentheses in the secondary colour.
        Project project = node.getProject();
        if (project != null)
        {
            builder.append(project.getName());
            builder.append(" ");

            builder.setColor(getSecondaryColor());
            builder.append("(");
            builder.append(project.getEntry().getPath());
            builder.append(")");
            return;
        }

        ProjectGroup group = node.getGroup();
        if (group != null)
        {
            builder.append(group.getName());
            return;
        }

        if (node.getArea() != null)
        {
            builder.setColor(getSecondaryColor());
            builder.append("Sorted project area, new projects are inserted here");
        }
    }
}
