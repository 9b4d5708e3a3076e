/*
 * Popup action that inserts a new fixed or stretching separator into the bound table's list, then
 * scrolls to it and selects it.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ToolBarInsertAction extends TableRowAction
{
	final boolean stretching;
	final SelectionBinder model;
	final ToolBarPanel owner;

	ToolBarInsertAction( ToolBarPanel panel, TableSelection selection, boolean stretching, SelectionBinder model )
	{
		super( selection );
		owner = panel;
		this.stretching = stretching;
		this.model = model;
	}

	/** @noinspection ConstantConditions*/
	protected boolean isAllowed( @NotNull TableSelection selection )
	{

		// Allowed with no selected row or with one. Only a single selected row gives an insert
		// position.
		return selection.getSelectionCount() < 2;
	}

	/** @noinspection ConstantConditions*/
	protected void performInsert( @NotNull TableSelection selection )
	{

		// Example: with row 2 selected, the separator goes to index 2 and pushes the old row down.
		// With nothing selected, the index is negative and the separator is appended at the end.
		final int index = selection.getSelectedRow();
		final ToolBarItem item = owner.createSeparatorItem( stretching );

		final ObservableList items = model.getSelection();

		if ( index >= 0 )
		{
			items.add( index, item );
		}
		else
		{
			items.add( item );
		}

		final List selected = Collections.singletonList( item );

		// The bound model already holds the new row; it is scrolled to and selected.
		SelectionUtils.scrollToItems( model.getTable(), selected );
		SelectionUtils.setSelection( model.getTable(), selected );
	}

	@Override
	protected void doAction( Condition condition ) {
		performInsert( (TableSelection) condition );
	}

	@Override
	protected boolean canRun( Condition condition ) {
		return isAllowed( (TableSelection) condition );
	}
}
