/*
 * Revert action over the selected PropertyValue rows of a FileListPanel. It is accepted only when
 * some selected row's current bytes differ from its contents, and executing it resets each row's
 * value to its contents. A row whose contents are null is removed from the table model instead.
 * The action registers itself as a listener on the table selection.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ChangedPropertiesFilter extends TableRowAction
{
  private final FileListPanel table;

  public ChangedPropertiesFilter( FileListPanel table )
  {
    super( table.getSelection() );

    this.table = table;
    setLabel( PropertyStrings.getRevertLabel() );

    table.getSelection().addListener( this );
  }

  protected boolean hasChanges( TableSelection selection )
  {
    if ( selection == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    Iterator i = selection.getSelectedItems().iterator();
    while ( i.hasNext() )
    {
      PropertyValue value = (PropertyValue) i.next();

      // One differing row is enough. An empty selection yields false, so the action is not
      // accepted.
      if ( !CompareUtils.equalsBytes( value.getContents(), value.getBytes() ) )
      {
        return true;
      }
    }

    return false;
  }

  protected void applyChanges( TableSelection selection )
  {
    if ( selection == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    Set pendingRemoves = new HashSet();
    Iterator i = selection.getSelectedItems().iterator();
    while ( i.hasNext() )
    {
      PropertyValue value = (PropertyValue) i.next();

      if ( value.getContents() == null )
      {
        pendingRemoves.add( value );
      }
      else
      {
        value.setValue( value.getContents(), value.isBinary() );
      }
    }
    ObservableList itemList = ( table.getProvider() ).getTableModel();
    // When any row was removed, removeAll updates the model. Otherwise fireChanged is called so
    // views see the values that were reset in place.
    if ( pendingRemoves.size() > 0 )
    {
      itemList.removeAll( pendingRemoves );
    }
    else
    {
      itemList.fireChanged();
    }
  }

  @Override
  protected void executeAction( Condition model )
  {
    applyChanges( (TableSelection) model );
  }

  @Override
  protected boolean accepts( Condition model )
  {
    return hasChanges( (TableSelection) model );
  }
}
