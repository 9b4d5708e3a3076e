/*
 * Row renderer installed as the row finder of the obsolete-projects tree. It turns each row into
 * the project's name, so rows are found by name. toText casts each row to Project3.
 */
package talvatra;

class ObsoleteProjectSelector extends AbstractRowRenderer
{
    final ObsoleteProjectsDialog owner;

    ObsoleteProjectSelector(final ObsoleteProjectsDialog owner, final TreeComponent r)
    {
      super(r);

      this.owner = owner;
    }

    @Override
    protected MatcherFactory getValueFactory()
    {
      return ValueFactories.INSTANCE;
    }

    protected String getProjectName(final Project3 g)
    {
      return g.getName();
    }

    @Override
    protected String toText(final Object o)
    {
      return getProjectName((Project3) o);
    }
}
