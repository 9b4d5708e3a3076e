package talvatra;

/**
 * The column of a check list of repository paths (the commit wizard's unlock page): each row's box
 * shows and toggles whether its path is checked, beside the path.
 */
final class PathTreeModel extends ToggleCellEditor<PathItem>
{
  PathTreeModel()
  {
    super( "Path" );
  }

  protected boolean isChecked( PathItem item )
  {
    return item.isSelected();
  }

  /**
   * Every path can be checked.
   */
  protected boolean isToggleable( PathItem item )
  {
    return true;
  }

  protected void setChecked( PathItem item, boolean checked )
  {
    item.setSelected( checked );
  }

  protected void populateLabel( PathItem item, StyledTextBuilder text )
  {
    text.append( getSortKey( item ) );
  }

  protected String getSortKey( PathItem item )
  {
    return item.getPath().getPathString();
  }
}
