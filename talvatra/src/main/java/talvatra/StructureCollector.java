/*
 * Visitor that turns a stored tool bar structure into ToolBarItem rows, in order, and appends them
 * to the given list using the panel's item factories.
 */
package talvatra;

import java.util.List;

class StructureCollector implements Visitor {
	final List collected;
	final ToolBarPanel owner;

	StructureCollector( ToolBarPanel toolBarPanel, List collected ) {
		this.owner = toolBarPanel;
		this.collected = collected;
	}

	public void visitSeparator( boolean stretched ) {
		collected.add( owner.createSeparatorItem( stretched ) );
	}

	public void visitButton( ActionKey buttonId ) {
		collected.add( owner.createButtonItem( buttonId ) );
	}
}
