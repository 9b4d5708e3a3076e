/*
 * Menu action for one project entry. An open project is labelled with an arrow prefix and, when
 * active, shown checked and highlighted; a closed one shows its name, and its description includes
 * the path. Labels are fixed at construction, but enablement is checked live, which disables the
 * active project. Performing the action asks the ProjectOpener to open the entry.
 */
package talvatra;

final class SwitchProjectItem extends Action2
{
    private final ProjectEntry project;
    private final ProjectOpener opener;

    SwitchProjectItem(ProjectEntry project, ProjectOpener opener)
    {
        this.project = Preconditions.checkNotNull(project);
        this.opener = opener;

        if (opener.isOpen(project))
        {
            setName("-> " + project.getName());
            setDescription("Switch to the open project '" + project.getName() + "'.");

            if (opener.isActive(project))
            {
                setChecked(true);
                setHighlighted(true);
            }
        }
        else
        {
            setName(project.getName());
            setDescription("Open the project '" + project.getName() + "' (" + project.getPath() + ").");
        }

        refreshState();
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled() && !opener.isActive(project);
    }

    @Override
    public void perform()
    {
        opener.open(project);
    }
}
