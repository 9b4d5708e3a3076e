/*
 * Table column for change rows that shows a check box, the item's status label and icon, and sorts
 * by status ordinal. Toggling a row writes the new state to the item and then notifies the one
 * optional observer. An uncommittable item's label gets its reason appended in red.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

final class ChangeColumn extends ToggleCellEditor<ChangeItem>
{
  private ChangeObserver listener ;

  public ChangeColumn()
  {
    // The public constructor builds a second column with a null argument and hands it to the
    // private constructor, which passes it on to the super constructor.
    this( new ChangeColumn( null ) );
  }

  private ChangeColumn( ChangeColumn column )
  {
    super( "Change", column );
  }

  protected boolean isChecked( ChangeItem value )
  {
    return value.isVisible();
  }

  protected boolean isToggleable( ChangeItem value )
  {
    return value.isSelected();
  }

  protected void setChecked( ChangeItem value, boolean selected )
  {
    value.setSelected( selected );
    // The observer is optional; with none set the row still changes but no one is told.
    if( listener != null )
    {
      listener.onChanged();
    }
  }

  protected void populateLabel( ChangeItem value, StyledTextBuilder builder )
  {
    ChangeAction item = value.getItem();
    builder.append( value.getItemStatus().getLabel() );
    if( item instanceof UncommittableItem )
    {
      UncommittableItem propChange = (UncommittableItem)item;
      builder.append( " (" );
      // The builder's current color is saved and put back, so only the reason is red, e.g. "Label
      // (reason)" with just "reason" colored.
      Color color = builder.getColor();
      builder.setColor( Color.RED );
      builder.append( propChange.getReason() );
      builder.setColor( color );
      builder.append( ")" );
    }
  }

  protected Icon getValueIcon( ChangeItem value )
  {
    return value.getItemStatus().getIcon();
  }

  public int compareRows( ChangeItem o1, ChangeItem o2, boolean descending )
  {
    // Two present items compare by status ordinal; if either is null the order comes from nullity
    // alone, and applyOrder then flips the result when descending.
    int c = o1 != null && o2 != null ? CompareUtils.compareInts( o1.getItemStatus().getOrdinal(),
                                                                 o2.getItemStatus().getOrdinal() )
                                     : CompareUtils.compareNullity( o1, o2 );
    return CompareUtils.applyOrder( c, descending );
  }

  public void setListener( ChangeObserver listener )
  {
    this.listener = listener ;
  }
}
