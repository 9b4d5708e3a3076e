/*
 * Clear action that can run when at least one row is selected. It sets each selected row's stroke
 * to null. The change stays in the rows until the editor's applyChanges writes it to the stroke
 * maps.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ClearAction extends TableRowAction
{
	final AcceleratorEditor owner;

	ClearAction( AcceleratorEditor acceleratorEditor, TableSelection selection )
	{
		super( selection );
		owner = acceleratorEditor;
	}

	/** @noinspection ConstantConditions*/
	protected boolean isAllowed( @NotNull TableSelection selection )
	{

		return selection.getSelectedItems().size() >= 1;
	}

	/** @noinspection ConstantConditions*/
	protected void performClear( @NotNull TableSelection selection )
	{

		final Set selectedItems = selection.getSelectedItems();

		for ( Iterator i = selectedItems.iterator(); i.hasNext(); )
		{
			final AcceleratorAction actionNode = (AcceleratorAction) i.next();

			// A null stroke means no accelerator. applyChanges later stores this null in the row's
			// map.
			actionNode.setKeyStroke( null );
		}

		// The refresh redraws the Accelerator and Default columns. A cleared row then shows its
		// default again if it has one.
		owner.table.refresh();
	}

	@Override
	protected void doAction( Condition condition ) {
		performClear( (TableSelection) condition );
	}

	@Override
	protected boolean canRun( Condition condition ) {
		return isAllowed( (TableSelection) condition );
	}
}
