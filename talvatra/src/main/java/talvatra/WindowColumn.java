/*
 * Column that shows the name of the context each accelerator row belongs to. The editor adds it
 * only when columnForWindow is true.
 */
package talvatra;

class WindowColumn extends ComparingRenderer
{
	final AcceleratorEditor owner;

	WindowColumn( AcceleratorEditor acceleratorEditor, String title )
	{
		super( title );
		owner = acceleratorEditor;
	}

	protected String getWindowText( AcceleratorAction item )
	{
		return item.getContext().getName();
	}

	@Override
	protected String toText( Object node ) {
		return getWindowText( (AcceleratorAction) node );
	}
}
