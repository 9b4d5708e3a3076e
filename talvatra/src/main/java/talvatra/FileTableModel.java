/*
 * Lookup model for the unlock table's row finder: it matches rows by each PathItem's full path
 * string and takes its matcher factory from the browser listener.
 */
package talvatra;

class FileTableModel extends TableModelBase
{
  final BrowserListener sourceModel ;
  final UnlockOnCommitPage owner ;

  FileTableModel( UnlockOnCommitPage owner, TreeComponent table, BrowserListener sourceModel )
  {
    super( table );
    this.owner = owner ;
    this.sourceModel = sourceModel ;
  }

  @Override
  protected MatcherFactory getValueFactory()
  {
    return sourceModel.getMatcherFactory();
  }

  protected String getFileName( PathItem item )
  {
    return item.getPath().getPathString();
  }

  @Override
  protected String getFileName( Object value )
  {
    return getFileName( (PathItem)value );
  }
}
