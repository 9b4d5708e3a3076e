/*
 * Binds the group's editors to the primary action of each editor's ActionPair.
 */
package talvatra;

public final class ComponentActionBinding extends ComponentActionBase
{
	
	public ComponentActionBinding(FocusHost group) {
		super(group);
	}

	@Override
	protected Action2 createAction(ActionPair action) {
		return action.getAction();
	}

}
