package talvatra;

/**
 * Type-ahead search in the accelerator table by the start of the menu item name.
 */
final class AcceleratorRowFinder extends TableRowFilter
{
	AcceleratorRowFinder( AcceleratorEditor owner, FileTable table )
	{
		super( table );
	}

	@Override
	public RowMatcher createMatcher( String key )
	{
		return new TextMatcherFactory( MatchOptions.DEFAULT ).create( key );
	}

	@Override
	protected String getFilterText( Object bean )
	{
		return ( (AcceleratorAction) bean ).getName();
	}
}
