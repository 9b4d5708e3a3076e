/*
 * Abstract base for node actions that hands the selection state to NodeAction.
 */
package talvatra;

public abstract class AbstractSelectionAction extends NodeAction
{
	protected AbstractSelectionAction(SelectionState selectionState)
	{
		super(selectionState);
	}
}
