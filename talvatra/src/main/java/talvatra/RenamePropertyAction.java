/*
 * Edits the selected property through addItem and then reconciles the model. A row left with
 * neither contents nor bytes is dropped.
 */
package talvatra;

class RenamePropertyAction extends AppendAction
{
  public RenamePropertyAction( FileListPanel panel )
  {
    super( panel.getSelection(), panel );
  }

  protected void renameSelected( TableSelection model )
  {
    if ( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    PropertyValue old = (PropertyValue) model.getSelectedItem();
    String oldName = old.getName();
    if ( !addItem( model ) )
    {
      return;
    }
    ObservableList items = ( getOwner().getProvider() ).getTableModel();

    // This branch runs when the name changed and the row had contents. A new row under the old
    // name takes over those contents, and the edited row's contents become null. Example: renaming
    // a, contents x, to b gives a row a with contents x and a row b with null contents.
    if ( !CompareUtils.equalsNullSafe( (Object) oldName, (Object) old.getName() ) && old.getContents() != null )
    {
      PropertyValue item = new PropertyValue();
      item.setName( oldName );
      item.setContents( old.getContents() );

      old.setContents( null );
      items.add( item );
    }
    else if ( old.getContents() == null && old.getBytes() == null )
    {
      items.remove( old );
    }
  }

  @Override
  protected void executeAction( Condition model )
  {
    renameSelected( (TableSelection) model );
  }
}
