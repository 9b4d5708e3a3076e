/*
 * Icon column that shows the unchanged-status icon for every row, casting each row value to
 * RevisionNode before choosing.
 */
package talvatra;

import javax.swing.Icon;

final class EntryIconColumn
  extends ModelColumn
{
  public EntryIconColumn()
  {
    super(new ColumnModel());
  }

  protected Icon getIcon(RevisionNode cv) {
    return StatusIcon.UNCHANGED.getNormalIcon();
  }

  @Override
  protected Icon getValue(Object o)
  {
    return getIcon((RevisionNode)o);
  }
}
