/*
 * Text-only column that shows each change row's file extension and sorts by it; the Object
 * overloads cast to ChangeItem and delegate to the typed methods.
 */
package talvatra;

import javax.swing.Icon;

final class ExtensionColumn extends AbstractIconRenderer
{
  public ExtensionColumn()
  {
    super( "Ext." );
  }

  protected Icon getIcon( ChangeItem value )
  {
    return null;
  }

  protected String getText( ChangeItem value )
  {
    return value.getExtension();
  }

  public int compare( ChangeItem o1, ChangeItem o2, boolean descending )
  {
    // Extensions may be null and are compared null-safely, but the rows themselves must not be
    // null.
    int c = CompareUtils.compareNullSafe( o1.getExtension(), o2.getExtension() );
    return CompareUtils.applyOrder( c, descending );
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

  public int compare( Object o1, Object o2, boolean descending )
  {
    return compare( (ChangeItem)o1, (ChangeItem)o2, descending );
  }
}
