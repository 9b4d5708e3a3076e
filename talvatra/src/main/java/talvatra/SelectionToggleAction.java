/*
 * Button action that sets the check flag of every table row to one fixed value, then fires a data
 * change so the table shows the new flags.
 */
package talvatra;

final class SelectionToggleAction extends Action2
{
  private final FilteredColumnModel table ;
  private final boolean         selected ;

  public SelectionToggleAction( FilteredColumnModel table, boolean selected, String name )
  {
    this.table = table ;
    this.selected = selected ;
    setName( name );
  }

  @Override
  public void applySelection()
  {
    // Each row must be a PathItem, or the cast fails.
    for( Object item : table.getRows() )
    {
      ((PathItem) item).setSelected( selected );
    }

    table.fireTableDataChanged();
  }
}
