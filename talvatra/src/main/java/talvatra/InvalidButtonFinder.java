package talvatra;

import java.util.Set;

/**
 * Finds the first stored button whose id is not among the ids a toolbar may show, and passes it
 * out through the one-element array; separators are never invalid.
 */
class InvalidButtonFinder implements Visitor
{
	final ToolBarStructure owner;
	final ActionKey[] result;
	final Set validIds;

	InvalidButtonFinder( ToolBarStructure toolBarStructure, ActionKey[] result, Set validIds )
	{
		owner = toolBarStructure;
		this.result = result;
		this.validIds = validIds;
	}

	public void visitSeparator( boolean stretching )
	{
	}

	public void visitButton( ActionKey buttonId )
	{
		if ( result[0] == null && !validIds.contains( buttonId ) )
		{
			result[0] = buttonId;
		}
	}
}
