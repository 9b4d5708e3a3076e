package talvatra;

/**
 * The rows of a file table as its type-ahead search sees them: a row matches by its file name,
 * which the subclass reads from the row's value.
 */
abstract class TableModelBase extends AbstractRowRenderer
{
  protected TableModelBase( TreeComponent table )
  {
    super( table );
  }

  protected abstract String getFileName( Object value );

  protected String toText( Object value )
  {
    return getFileName( value );
  }
}
