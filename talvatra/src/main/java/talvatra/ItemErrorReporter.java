/*
 * Base for actions that copy one line of text per selected item to the clipboard; subclasses
 * supply only formatItem. A single selected node takes precedence over the selected entries. The
 * action is enabled when a single node is selected or the selected count is positive.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

/**
 * Copies a text for each selected item to the clipboard, one item per line.
 */
abstract class ItemErrorReporter extends NodeAction
{
	protected abstract String formatItem( NodeBase item );

	protected ItemErrorReporter( BrowserSelection selection )
	{
		super( selection );
	}

	protected final boolean hasErrors( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		return selection.getSingleNode() != null || selection.getSelectedCount() > 0;
	}

	protected final void reportErrors( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// A single node is copied alone, even if entries are also selected.
		ContainerNode node = selection.getSingleNode();
		if ( node != null )
		{
			joinMessages( Collections.singleton( node ) );
		}
		else
		{
			joinMessages( selection.getSelectedEntries() );
		}
	}

	/**
	 * Items are separated by the platform line separator with none at the end, so one item gives
	 * one line and an empty collection copies an empty string.
	 */
	private void joinMessages( Collection collection )
	{
		StringBuilder builder = new StringBuilder();

		boolean first = true;
		for ( NodeBase item : ( Collection<NodeBase> ) collection )
		{
			if ( !first )
			{
				builder.append( Platform.getLineSeparator() );
			}
			builder.append( formatItem( item ) );
			first = false;
		}

		UiUtils.copyToClipboard( builder.toString() );
	}

	@Override
	protected void onValidate( Condition condition )
	{
		reportErrors( ( BrowserSelection ) condition );
	}

	@Override
	protected boolean isValid( Condition condition )
	{
		return hasErrors( ( BrowserSelection ) condition );
	}
}
