package talvatra;

import java.util.Iterator;
import java.util.Set;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Restores each selected row to its default stroke from getProperties, keyed by action id.
 */
class ResetAction2 extends TableRowAction
{
	final AcceleratorEditor owner;

	ResetAction2( AcceleratorEditor acceleratorEditor, TableSelection selection )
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
	protected void performReset( @NotNull TableSelection selection )
	{

		final Set selectedItems = selection.getSelectedItems();

		for ( Iterator i = selectedItems.iterator(); i.hasNext(); )
		{
			final AcceleratorAction actionNode = (AcceleratorAction) i.next();
			final ActionKey actionId = actionNode.getActionId();

			// A null lookup result leaves the row without an accelerator.
			actionNode.setKeyStroke( (KeyStroke) actionNode.getProperties().get( actionId ) );
		}

		owner.table.refresh();
	}

	@Override
	protected void doAction( Condition condition ) {
		performReset( (TableSelection) condition );
	}

	@Override
	protected boolean canRun( Condition condition ) {
		return isAllowed( (TableSelection) condition );
	}
}
