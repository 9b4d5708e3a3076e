/*
 * Tool bar configuration page built on a transfer panel. fillItems offers every default registry
 * action plus one fixed and one stretching separator as available items, and passes the
 * structure's current items to setItems with them. readItems writes the panel's chosen items back
 * into the structure. createButtonItem and createSeparatorItem make the ToolBarItem values, and
 * the collector and the insert actions use them too.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

public final class ToolBarPanel implements ComponentProvider3
{
	private final ActionRegistry2 registry;
	private final TransferPanel panel;

	public ToolBarPanel( ActionRegistry2 registry, Icon dragIcon )
	{
		this.registry = Preconditions.checkNotNull( registry );

		panel = new ToolBarTable( this, true, dragIcon );
	}

	public String getTitle()
	{
		return "Toolbar";
	}

	public JComponent getComponent()
	{
		return panel.buildPanel( Collections.emptyList(), LayoutContext.create(), null );
	}

	public void fillItems( ToolBarStructure configuration )
	{
		final List from = new ArrayList();
		final Set buttonIds = registry.getDefaultActions( true );

		for ( Iterator iterator = buttonIds.iterator(); iterator.hasNext(); )
		{
			ActionKey buttonId = (ActionKey) iterator.next();

			from.add( createButtonItem( buttonId ) );
		}

		// One separator of each kind is offered. ToolBarTable's convertItem returns a new
		// separator for each one it converts.
		from.add( createSeparatorItem( false ) );
		from.add( createSeparatorItem( true ) );

		final List to = new ArrayList();

		configuration.accept( new StructureCollector( this, to ) );

		panel.setItems( to, from );
	}

	public void readItems( ToolBarStructure configuration )
	{
		// The structure is cleared first, so afterwards it holds exactly the chosen items in panel
		// order.
		configuration.clear();

		final List items = panel.getSelectedItems();

		for ( Iterator iterator = items.iterator(); iterator.hasNext(); )
		{
			final ToolBarItem item = (ToolBarItem) iterator.next();

			if ( item.isSeparator() )
			{
				configuration.addSeparator( item.stretching );
			}
			else
			{
				configuration.addButton( item.button );
			}
		}
	}

	/**
	 * Each call builds a new action on the selection and model that the panel returns at that
	 * moment, and registers the action with that selection.
	 */
	final TableRowAction createInsertAction( String text, final boolean stretching )
	{
		final TableSelection selection = panel.getSelectedSelection();
		final SelectionBinder model = panel.getSelectedModel();
		final TableRowAction action = new ToolBarInsertAction( this, selection, stretching, model );
		action.setName( text );

		selection.addAction( action );

		return action;
	}

	/**
	 * A null id is what marks a separator. Icon and label are null too, and ToolBarRenderer
	 * supplies a SeparatorIcon for display.
	 */
	ToolBarItem createSeparatorItem( boolean stretching )
	{
		return new ToolBarItem( null, null, null, stretching );
	}

	/**
	 * Icon and description come from the registry. Button items are never stretching.
	 */
	ToolBarItem createButtonItem( ActionKey buttonId )
	{
		final Icon icon = registry.getIcon( buttonId );
		final String label = registry.getDescription( buttonId );

		return new ToolBarItem( buttonId, icon, label, false );
	}
}
