/*
 * Assign action bound to the accelerator selection. It can run only when the selected rows come
 * from different stroke maps and the selection has a stroke. Running it passes the selected rows
 * to the editor's assignAccelerator.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class AssignAction extends NodeAction
{
	final AcceleratorEditor owner;

	AssignAction( AcceleratorEditor acceleratorEditor, AcceleratorSelection selection )
	{
		super( selection );
		owner = acceleratorEditor;
	}

	/** @noinspection ConstantConditions*/
	protected boolean isAllowed( @NotNull AcceleratorSelection selection )
	{

		return AcceleratorEditor.hasUniqueMenuItems( selection.getSelectedItems() ) && selection.getKeyStroke() != null;
	}

	/** @noinspection ConstantConditions*/
	protected void performAssign( @NotNull AcceleratorSelection selection )
	{

		owner.assignAccelerator( selection.getSelectedItems() );
	}

	/**
	 * The condition is cast to AcceleratorSelection, so this action works only with that selection
	 * type.
	 */
	@Override
	protected void doAction( Condition condition ) {
		performAssign( (AcceleratorSelection) condition );
	}

	@Override
	protected boolean canRun( Condition condition ) {
		return isAllowed( (AcceleratorSelection) condition );
	}
}
