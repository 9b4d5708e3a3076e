package talvatra;

/**
 * Row finder for the dialog's table, which matches rows by project name.
 */
class ObsoleteProjectSelector extends TableRowSource
{
    final ObsoleteProjectsDialog owner;

    ObsoleteProjectSelector(final ObsoleteProjectsDialog owner, final TreeComponent r)
    {
      super(r);

      this.owner = owner;
    }

    @Override
    protected ColumnRenderer getRenderer()
    {
      return ColumnRenderers.DEFAULT;
    }

    protected String getProjectName(final Project3 g)
    {
      return g.getName();
    }

    @Override
    protected String getDisplayName(final Object o)
    {
      return getProjectName((Project3) o);
    }
}
