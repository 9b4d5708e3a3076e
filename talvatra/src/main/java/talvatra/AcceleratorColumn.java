/*
 * Table column that shows a row's current accelerator as display text through KeyStrokeText. Each
 * cell object is cast to AcceleratorAction.
 */
package talvatra;

class AcceleratorColumn extends ComparingRenderer
{
	final AcceleratorEditor owner;

	AcceleratorColumn( AcceleratorEditor acceleratorEditor, String title )
	{
		super( title );
		owner = acceleratorEditor;
	}

	protected String getAcceleratorText( AcceleratorAction item )
	{
		return KeyStrokeText.toDisplayString( item.getKeyStroke() );
	}

	@Override
	protected String toText( Object node ) {
		return getAcceleratorText( (AcceleratorAction) node );
	}
}
