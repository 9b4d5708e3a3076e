/*
 * Transfer panel for tool bar items. It renders rows with ToolBarRenderer and adds popup entries
 * for fixed and stretching separators ahead of the base menu entries. Only separators are
 * transferable, and convertItem turns each one into a fresh copy.
 */
package talvatra;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class ToolBarTable extends TransferPanel
{
	/**
	 * Icon returned by ToolBarRenderer.getIcon, whose width also sizes the separator icons.
	 */
	final Icon icon;
	final ToolBarPanel owner;

	ToolBarTable( ToolBarPanel toolBarPanel, boolean sortable, Icon icon )
	{
		super( sortable );
		owner = toolBarPanel;
		this.icon = icon;
	}

	@Override
	protected Column createTable( String title )
	{
		return new ToolBarRenderer( this, title );
	}

	@Override
	protected void configureMenus( PopupMenu menu )
	{
		// The separator insert actions come first, then a divider, then the base class's entries.
		menu.add( owner.createInsertAction( "Add Fixed Separator", false ) );
		menu.add( owner.createInsertAction( "Add Stretching Separator", true ) );
		menu.addSeparator();

		super.configureMenus( menu );
	}

	/** @noinspection ConstantConditions*/
	protected boolean isRemovable( ToolBarItem item )
	{

		return item.isSeparator();
	}

	/** @noinspection ConstantConditions*/
	@NotNull
	protected ToolBarItem copyItem( @NotNull ToolBarItem item )
	{

		// isTransferable admits only separators, which matches this precondition.
		Preconditions.checkTrue( item.isSeparator() );

		return owner.createSeparatorItem( item.stretching );
	}

	@Override
	protected Object convertItem( Object item ) {
		return copyItem( (ToolBarItem) item );
	}

	@Override
	protected boolean isTransferable( Object item ) {
		return isRemovable( (ToolBarItem) item );
	}
}
