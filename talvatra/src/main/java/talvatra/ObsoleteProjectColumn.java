/*
 * Table column that shows each project by the description of its root set, in the
 * obsolete-projects dialog. toText casts the row to Project3, so every row must be a project.
 */
package talvatra;

class ObsoleteProjectColumn extends ComparingRenderer
{
    final ObsoleteProjectsDialog owner;

    ObsoleteProjectColumn(final ObsoleteProjectsDialog owner, final String s)
    {
      super(s);

      this.owner = owner;
    }

    protected String getRootPath(final Project3 g)
    {
      return g.getRoots().describe();
    }

    @Override
    protected String toText(final Object o)
    {
      return getRootPath((Project3) o);
    }
}
