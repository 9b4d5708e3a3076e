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
    int c = CompareUtils.compareNullSafe( o1.getName(), o2.getName() );
    return CompareUtils.applyOrder( c, descending );
  }
}
