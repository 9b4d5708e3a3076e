/*
 * Renders a column titled "Path" for ChangeItem rows: each row shows the item's own icon and name,
 * and rows sort by name in the requested direction. The Object-typed overrides cast to ChangeItem
 * and delegate to the typed methods.
 */
package talvatra;

import javax.swing.Icon;

final class PathColumn extends AbstractIconRenderer
{
  public PathColumn()
  {
    super( "Path" );
  }

  protected Icon getIcon( ChangeItem value )
  {
    return value.getIcon();
  }

  protected String getText( ChangeItem value )
  {
    return value.getName();
  }

  public int compare( ChangeItem o1, ChangeItem o2, boolean descending )
  {
    // Names are compared null-safely, but both items are dereferenced, so a null row throws
    // NullPointerException.
    return CompareUtils.applyOrder( CompareUtils.compareNullSafe( o1.getName(), o2.getName() ), descending );
  }

  @Override
  protected Icon toIcon( Object value )
  {
    return getIcon( (ChangeItem)value );
  }

  @Override
  protected String toText( Object value )
  {
    return getText( (ChangeItem)value );
  }

  /**
   * A row that is not a ChangeItem throws ClassCastException at this cast.
   */
  public int compare( Object o1, Object o2, boolean descending )
  {
    return compare( (ChangeItem)o1, (ChangeItem)o2, descending );
  }
}
