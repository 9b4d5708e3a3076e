/*
 * Table column for a RevisionNode's revision: the text is the plain number, the sort key is the
 * same value boxed as a Long, and no icon is shown. The Object overloads cast the row value and
 * delegate to the typed methods.
 */
package talvatra;

import javax.swing.Icon;

final class RevisionColumn
  extends RevisionComparator3
{
  public RevisionColumn()
  {
    super(ColumnLabels.getLastRevLabel());
  }

  protected Long getRevision(RevisionNode cv)
  {
    return new Long(cv.getRevision());
  }

  protected Icon getIcon(RevisionNode cv) {
    return null;
  }

  public void render(RevisionNode cv, StyledTextBuilder s)
  {
    s.append(String.valueOf(cv.getRevision()));
  }

  @Override
  protected Icon getIcon(Object o)
  {
    return getIcon((RevisionNode)o);
  }

  @Override
  protected Long toRevision(Object o)
  {
    return getRevision((RevisionNode)o);
  }

  @Override
  public void render(Object o, StyledTextBuilder s)
  {
    render((RevisionNode)o, s);
  }
}
