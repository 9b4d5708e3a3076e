/*
 * Turns each menu action reached by a MenuTraversal into an AcceleratorAction row and appends it
 * to a list that the editor shares across contexts. Each row carries its context's stroke map,
 * traversal and action map.
 */
package talvatra;

import java.util.List;
import java.util.Map;

class AcceleratorCollector extends NameVisitor
{
	final List collected;
	final KeyStrokeMap group;
	final MenuTraversal table;
	final Map strokesByKey;
	final AcceleratorEditor owner;

	AcceleratorCollector( AcceleratorEditor acceleratorEditor, ActionNameResolver nameResolver, List collectedActions, KeyStrokeMap strokeMap, MenuTraversal menuTraversal, Map map )
	{
		super( nameResolver );
		owner = acceleratorEditor;
		collected = collectedActions;
		group = strokeMap;
		table = menuTraversal;
		strokesByKey = map;
	}

	@Override
	protected void emit( String menuName, ActionKey actionId )
	{
		// The row starts with the stroke the map holds now. Later edits change only the row until
		// the editor's applyChanges writes it back.
		collected.add( new AcceleratorAction( group, table, actionId, group.getKeyStroke( actionId ), menuName, strokesByKey ) );
	}
}
