/*
 * Removes the selected property rows of a FileListPanel. Rows with null contents leave the model;
 * other rows stay, with their value cleared to null. The lowest selected index is recorded first
 * and restored afterwards, so the selection stays near where it was.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class RemovePropertyAction extends RemoveAction3
{
  public RemovePropertyAction( FileListPanel tablePane )
  {
    super( tablePane.getSelection(), tablePane );
  }

  protected void removeSelected( TableSelection model )
  {
    if ( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    TreeComponent table = model.getTable();
    int oldIndex = table.getSelectionModel().getMinSelectionIndex();
    Set pendingRemoves = new HashSet();

    Iterator i = model.getSelectedItems().iterator();
    for ( ; i.hasNext(); )
    {
      PropertyValue item = (PropertyValue) i.next();
      if ( item.getContents() == null )
      {
        pendingRemoves.add( item );
      }
      else
      {
        // The row stays in the table, keeping its contents but holding a null value.
        item.setValue( null, false );
      }
    }

    ObservableList items = ( getOwner().getProvider() ).getTableModel();
    if ( pendingRemoves.size() > 0 )
    {
      items.removeAll( pendingRemoves );
    }
    else
    {
      items.fireChanged();
    }
    SelectionUtils.restoreSelection( table, oldIndex );
  }

  @Override
  protected void executeAction( Condition model )
  {
    removeSelected( (TableSelection) model );
  }
}
