/*
 * Action that pops up a menu of all configured projects at an anchor component, rebuilding the
 * menu from the model's root group on every perform. It stays disabled until setAnchor supplies a
 * component. Each project becomes a SwitchProjectItem that opens or switches to it through the
 * shared ProjectOpener.
 */
package talvatra;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public final class SwitchProjectMenu extends Action2
{
    private final ProjectModel projects;
    private final ProjectOpener opener;

    private JComponent anchor;

    public SwitchProjectMenu(ProjectModel projects, ProjectOpener opener)
    {
        this.projects = Preconditions.checkNotNull(projects);
        this.opener = opener;

        setIcon(Icons2.switchProject());
        setDescription("Switch between projects.");

        refreshState();
    }

    @Override
    public void perform()
    {
        PopupDisplay.show(anchor, buildMenu());
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled() && anchor != null;
    }

    public void setAnchor(JComponent anchor)
    {
        this.anchor = Preconditions.checkNotNull(anchor);
        refreshState();
    }


    // -- Helper Methods --------------------------------------------------------------


    private JPopupMenu buildMenu()
    {
        PopupMenu popup = new PopupMenu("", false);

        addProjects(projects.getRootGroup(), popup);

        // An empty model, or one holding only empty groups, shows a single label instead.
        if (popup.isEmpty())
        {
            popup.addLabel("No project configured yet");
        }

        return popup.getMenu().getPopupMenu();
    }

    private void addProjects(ProjectGroup rootGroup, PopupMenu popup)
    {
        for (Iterator it = rootGroup.getChildren().iterator(); it.hasNext();)
        {
            TreeEntry node = (TreeEntry) it.next();
            ProjectGroup group = node.getGroup();
            // Each entry is checked as a group, then as a project, then as an area. A group
            // becomes a submenu only when its recursive contents are non-empty, so empty groups
            // are hidden at every depth.
            if (group != null)
            {
                PopupMenu childMenu = new PopupMenu(group.getName(), false);
                addProjects(group, childMenu);

                if (!childMenu.isEmpty())
                {
                    popup.addSubmenu(childMenu.getMenu());
                }
                continue;
            }

            Project project = node.getProject();
            if (project != null)
            {
                addProject(project.getEntry(), popup);
                continue;
            }

            SortedArea area = node.getArea();
            if (area != null)
            {
                // A sorted area gets no submenu; its projects are listed inline in the current
                // menu, in the area's order.
                for (Iterator ai = area.getProjects().iterator(); ai.hasNext();)
                {
                    Project p = (Project) ai.next();
                    addProject(p.getEntry(), popup);
                }
            }
        }
    }


    private void addProject(ProjectEntry project, PopupMenu popup)
    {
        popup.add(new SwitchProjectItem(project, opener));
    }


}
