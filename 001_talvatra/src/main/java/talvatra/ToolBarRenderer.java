package talvatra;

import javax.swing.Icon;

/**
 * Draws separators with a drawn icon and buttons with their registered icon.
 */
class ToolBarRenderer extends AbstractIconRenderer
{
	private final Icon normalIcon;
	private final Icon activeIcon;
	final ToolBarTable owner;

	ToolBarRenderer( ToolBarTable toolBarTable, String title )
	{
		super( title );
		owner = toolBarTable;
		// Both separator icons take their size from the shared icon, so all rows line up.
		normalIcon = new SeparatorIcon( toolBarTable.icon, false );
		activeIcon = new SeparatorIcon( toolBarTable.icon, true );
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
