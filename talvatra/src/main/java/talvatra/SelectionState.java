package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the current state of selections in a change tree.
 */
public final class SelectionState extends TableSelectionBase
{
	private List selection;

	public SelectionState(ChangeTreeTable table)
	{
		super(table);

		setSelectionEnabled(true);
	}

	@Override
	public void refresh()
	{
		// A disabled selection yields an empty list, so getSingleSelection returns null. It also
		// returns null before the first refresh.
		if (isSelectionEnabled())
		{
			selection = collectSelectedItems();
		}
		else
		{
			selection = Collections.emptyList();
		}

		// The list is replaced before super.refresh(), so anything reading it during that call
		// sees the new one.
		super.refresh();
	}

	/**
	 * The compare settings action of the change tree, enabled while its selection is.
	 */
	public Action2 createSettingsAction(Action2 action)
	{
		return wrap(action);
	}

	public NodeChange getSingleSelection()
	{
		if (selection != null && selection.size() == 1)
		{
			return (NodeChange)selection.get(0);
		}
		else
		{
			return null;
		}
	}

	private List collectSelectedItems()
	{
		List items = SelectionUtils.getSelectedItems(getView());

		List changes = new ArrayList(items.size());

		for (Object item : items)
		{
			changes.add(((RevisionRow)item).getStatus());
		}

		return Collections.unmodifiableList(changes);
	}
}
