package talvatra;

import javax.swing.Icon;

/**
 * Draws separators with a drawn icon and buttons with their registered icon.
 */
class ToolBarRenderer extends AbstractIconRenderer
{
	private Icon normalIcon;
	private Icon activeIcon;
	final ToolBarTable owner;

	ToolBarRenderer( ToolBarTable toolBarTable, String title )
	{
		super( title );
		owner = toolBarTable;
	}

	@Override
	protected Icon getIcon()
	{
		return owner.icon;
	}

	protected String getLabel( ToolBarItem item )
	{
		// Separators have a null label, because createSeparatorItem passes none.
		return item.label;
	}

	protected Icon pickIcon( ToolBarItem item )
	{
		// Both separator icons take their size from the shared icon, so all rows line up. They are
		// made on first use: this column is created while the table is still being constructed.
		if ( normalIcon == null )
		{
			normalIcon = new SeparatorIcon( owner.icon, false );
			activeIcon = new SeparatorIcon( owner.icon, true );
		}
		return item.isSeparator() ? ( item.stretching ? activeIcon : normalIcon ) : item.icon;
	}

	public int compare( ToolBarItem object1, ToolBarItem object2, boolean descending )
	{
		// Sorting uses the label text, so separators sort by their null label.
		return compareTexts( object1, object2, descending );
	}

	@Override
	protected Icon toIcon( Object node ) {
		return pickIcon( (ToolBarItem) node );
	}

	@Override
	protected String toText( Object node ) {
		return getLabel( (ToolBarItem) node );
	}

	public int compare( Object object1, Object object2, boolean descending ) {
		return compare( (ToolBarItem) object1, (ToolBarItem) object2, descending );
	}
}
