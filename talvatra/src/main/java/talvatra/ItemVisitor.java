/*
 * Builds a tool bar from a stored structure: each separator becomes a spacer and each button id
 * becomes its registered action.
 */
package talvatra;

class ItemVisitor implements Visitor
{
	final ToolBar view;
	final ActionRegistry listener;
	final ToolBarStructure owner;

	ItemVisitor( ToolBarStructure toolBarStructure, ToolBar toolBar, ActionRegistry actionRegistry )
	{
		owner = toolBarStructure;
		view = toolBar;
		listener = actionRegistry;
	}

	public void visitSeparator( boolean stretching )
	{
		view.addSpacer( stretching );
	}

	public void visitButton( ActionKey buttonId )
	{
		final Action2 action = listener.get( buttonId );

		// Ids the registry doesn't know are skipped, so the other items still render.
		if ( action == null )
		{
			return;
		}

		view.addButton( action );
	}
}
