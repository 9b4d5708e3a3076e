/*
 * Drives the compare preview from the change table. A selection change shows the first selected
 * change, and next or previous navigation moves the selection through the table rows. Each change
 * shown is wrapped as an ItemActionAdapter that loads its content.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection-related compare operations executed for a {@link ChangeTreeTable}.
 */
class TableSelectionController extends ComparePreview
{
	private final ChangeTreeTable treeTable;
	private final ValueSource valueSource;

	/**
	 * Selects the object's row both in the selection model and through SelectionUtils; the row
	 * index is looked up among the table's current rows.
	 */
	public static void selectRow(TreeComponent table, Object object)
	{
		int index = SelectionUtils.getRows(table).indexOf(object);
		table.getSelectionModel().setSelectionInterval(index, index);
		SelectionUtils.setSelectedItems(table, Collections.singleton(object));
	}

	public TableSelectionController(CompareEditorSettings editorSettings, GlobalTextSettings globalTextSettings,
									Base contentListener,
									ChangeTreeTable treeTable, ValueSource valueSource)
	{
		super(editorSettings, globalTextSettings, contentListener);

		this.treeTable = treeTable;
		this.valueSource = valueSource;

		// The listener is attached in the constructor, so selection events reach this controller
		// from its creation on.
		treeTable.getTable().getSelectionModel().addListSelectionListener(new SelectionChangeListener(this, treeTable));
	}

	/**
	 * Collects every row's change, finds the current one and moves by offset, selecting the target
	 * row. Example: with rows A, B and C, B current and offset 1, C is selected and returned;
	 * offset 2 gives index 3, outside the rows, so null is returned and the selection stays.
	 */
	@Override
	protected NodeChange loadPage(int offset)
	{
		final FileTable table = treeTable.getTable();

		List changes = new ArrayList();
		Map rowByChangeMap = new HashMap();
		for (Object item : SelectionUtils.getRows(table))
		{
			RevisionRow row = (RevisionRow)item;
			NodeChange change = row.getStatus();
			changes.add(change);
			rowByChangeMap.put(change, row);
		}

		int currentIndex = changes.indexOf((NodeChange)getCurrent());
		if (currentIndex < 0)
		{
			// no current page, can't navigate
			return null;
		}
		final int newIndex = currentIndex + offset;
		if (Ranges.isBetween(0L, newIndex, changes.size() - 1))
		{
			final NodeChange change = (NodeChange)changes.get(newIndex);
			selectRow(table, rowByChangeMap.get(change));
			return change;
		}
		return null;
	}

	@Override
	public final void refreshCurrent()
	{
		// intentionally does nothing
	}

	protected ContentProvider createItemAction(NodeChange change)
	{
		return new ItemActionAdapter(change, valueSource);
	}

	final void updateSelection()
	{
		final FileTable table = treeTable.getTable();

		// An empty selection shows null; otherwise only the first selected row is shown.
		final boolean someSelected = SelectionUtils.getSelectedItems(table).size() > 0;
		final NodeChange selected = someSelected
			? ((RevisionRow)SelectionUtils.getFirstSelectedItem(table)).getStatus()
			: null;

		show(selected, true);
	}

	@Override
	protected ContentProvider createPacket(Object model)
	{
		return createItemAction((NodeChange)model);
	}
}
