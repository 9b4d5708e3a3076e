/*
 * Persistable ordered list of tool bar entries, each a separator or a button-id item, with its
 * type names registered for storage. accept replays the entries in order to a Visitor. This either
 * renders them onto a tool bar or feeds the configuration panel. readStructure loads a stored
 * structure and returns null instead when findButton reports an id from the given invalid set.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ToolBarStructure implements Persistable
{
	/**
	 * Registers the three stored types, each with a name, its class and a factory that makes an
	 * empty instance for reading.
	 */
	public static void registerTypes( DefaultTypeRegistry registry )
	{
		registry.registerWithClass( "ToolBarStructure", ToolBarStructure.class, new ToolBarStructureFactory() );
		registry.registerWithClass( "ToolBarSeparator", ToolBarSeparator.class, new ToolBarSeparatorFactory() );
		registry.registerWithClass( "ToolBarButton", IdItem.class, new ToolBarButtonFactory() );
	}

	/** @noinspection ConstantConditions*/
	public void addButton( @NotNull ActionKey buttonId )
	{

		items.add( new IdItem( buttonId ) );
	}

	/**
	 * accept casts every element to Serializable2.
	 */
	private final List items = new ArrayList();

	public void addSeparator( boolean stretching )
	{
		items.add( new ToolBarSeparator( stretching ) );
	}

	public void render( ToolBar toolBar, ActionRegistry actions )
	{
		// The tool bar is cleared before items are added, then validated and repainted so the new
		// layout shows.
		toolBar.clear();
		renderItems( toolBar, actions );
		toolBar.getComponent().validate();
		toolBar.getComponent().repaint();
	}

	public void renderItems( final ToolBar toolBar, final ActionRegistry actionRegistry )
	{
		accept( new ItemVisitor( this, toolBar, actionRegistry ) );
	}

	void accept( Visitor visitor )
	{
		for ( Iterator iterator = items.iterator(); iterator.hasNext(); )
		{
			final Serializable2 item = (Serializable2) iterator.next();

			item.accept( visitor );
		}
	}

	void clear()
	{
		items.clear();
	}

	private ActionKey findButton( final Set invalidIds )
	{
		// The one-element array lets InvalidButtonFinder hand back the id it finds. It stays null
		// when none is found.
		final ActionKey[] invalidLevel2Id = new ActionKey[1];

		accept( new InvalidButtonFinder( this, invalidLevel2Id, invalidIds ) );

		return invalidLevel2Id[0];
	}

	public void writeTo( StateWriter os )
	{
		os.writeList( "items", items );
	}

	/**
	 * Returns null when the stored object is null or not a ToolBarStructure, or when findButton
	 * returns an id.
	 */
	public static ToolBarStructure readStructure( String key, Set invalidIds, StateReader reader )
	{
		final Persistable raw = reader.readObject( key, null );

		if ( !( raw instanceof ToolBarStructure ) )
		{
			return null;
		}

		final ToolBarStructure result = (ToolBarStructure) raw;

		return result.findButton( invalidIds ) == null ? result : null;
	}

	public void readFrom( StateReader reader )
	{
		// Reads into the same list that writeTo saves under "items".
		reader.readList( "items", items );
	}
}
