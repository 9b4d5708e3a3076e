/*
 * Column that shows each accelerator row's menu item name. The cell object must be an
 * AcceleratorAction.
 */
package talvatra;

class MenuItemColumn extends ComparingRenderer
{
	final AcceleratorEditor owner;

	MenuItemColumn( AcceleratorEditor acceleratorEditor, String title )
	{
		super( title );
		owner = acceleratorEditor;
	}

	protected String getMenuItemText( AcceleratorAction item )
	{
		return item.getName();
	}

	@Override
	protected String toText( Object node ) {
		return getMenuItemText( (AcceleratorAction) node );
	}
}
