/*
 * Row value for the tool bar table: a button with its id, icon and label, or a separator when the
 * id is null. Buttons are equal when their ids are equal. A separator equals only itself, so two
 * separators with the same flag stay distinct rows.
 */
package talvatra;

import javax.swing.Icon;

final class ToolBarItem
{
	final ActionKey button;
	final Icon icon;
	final String label;
	final boolean stretching;

	ToolBarItem( ActionKey buttonId, Icon iconId, String description, boolean stretched )
	{
		button = buttonId;
		icon = iconId;
		label = description;
		stretching = stretched;
	}

	public boolean isSeparator()
	{
		return button == null;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( obj == this )
		{
			return true;
		}

		if ( obj == null || getClass() != obj.getClass() )
		{
			return false;
		}

		final ToolBarItem item = (ToolBarItem) obj;

		return button != null && item.button != null && button.equals( item.button );
	}

	@Override
	public int hashCode()
	{
		// Separators hash by identity, to match equals treating each separator as unique.
		return button != null ? button.hashCode() : System.identityHashCode( this );
	}
}
