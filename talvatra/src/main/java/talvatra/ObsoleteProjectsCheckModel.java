/*
 * Check-box column of the obsolete-projects dialog; a row is checked exactly when its project is
 * in the dialog's obsoleteProjects set. Toggling a row adds or removes the project and refreshes
 * the Remove button. Labels show name, caption and root path, and sorting uses the name. The
 * Object overrides cast to Project3 and forward to the typed methods.
 */
package talvatra;

final class ObsoleteProjectsCheckModel extends ToggleCellEditor
{
    /**
     * This editor reads and writes owner.obsoleteProjects directly rather than keeping its own
     * state.
     */
    final ObsoleteProjectsDialog owner;

    ObsoleteProjectsCheckModel(final ObsoleteProjectsDialog owner, final ObsoleteProjectsCheckModel next)
    {
      super(OpenProjectTexts2.getProjectNameLabel(), next);

      this.owner = owner;
    }

    protected boolean isSelectable(final Project3 g)
    {
      // Every project may be toggled.
      return true;
    }

    protected boolean isSelected(final Project3 g)
    {
      return owner.obsoleteProjects.contains(g);
    }

    protected void setSelected(final Project3 g, final boolean b)
    {
      if (b)
      {
        // The set is a HashSet, so adding a project that is already checked, or removing one that
        // is absent, changes nothing.
        owner.obsoleteProjects.add(g);
      }
      else
      {
        owner.obsoleteProjects.remove(g);
      }

      // The button is refreshed after each toggle, so unchecking the last project disables Remove.
      owner.updateRemoveButton();
    }

    protected String getProjectName(final Project3 g)
    {
      return g.getName();
    }

    public int compare(final Project3 g, final Project3 g1, final boolean b)
    {
      return compareValues(g, g1, b);
    }

    protected void appendNode(final Project3 g, final StyledTextBuilder s)
    {
      // Example: name "app", caption "Project" and root "/src/app" give "app Project(/src/app)",
      // with no space before the parenthesis.
      s.append(g.getName());
      s.append(" ");
      s.append(getCaption());
      s.append("(");
      s.append(g.getRootPath());
      s.append(")");
    }

    @Override
    protected String getSortKey(final Object o)
    {
      return getProjectName((Project3) o);
    }

    @Override
    protected void populateLabel(final Object o, final StyledTextBuilder s)
    {
      appendNode((Project3) o, s);
    }

    @Override
    protected void setChecked(final Object o, final boolean b)
    {
      setSelected((Project3) o, b);
    }

    @Override
    protected boolean isChecked(final Object o)
    {
      return isSelected((Project3) o);
    }

    @Override
    protected boolean isToggleable(final Object o)
    {
      return isSelectable((Project3) o);
    }

    public int compare(final Object o, final Object o1, final boolean b)
    {
      return compare((Project3) o, (Project3) o1, b);
    }
}
