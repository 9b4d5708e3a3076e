/*
 * Couples a search field with a table-backed list: on refresh, the field's text goes to the search
 * provider and the results replace the list items. Refreshes run after a 200 ms delayed task or at
 * once, and keep the selection or scroll position when they can. An optional pattern history feeds
 * the field's popup menu, which is rebuilt whenever the history changes, and change listeners are
 * told each time. Selection changes reach the selection listeners through notifySelection, which
 * stays silent while the updating flag is set during a refresh.
 */
package talvatra;

import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * Creates a searchable list that allows the search by entering search terms.
 */
public final class SearchableList {
	public static SearchableList create(final SearchProvider searchProvider, final FileListModel list, final String recipientKey) {
		return create(searchProvider, list, recipientKey, null);
	}

	public static SearchableList create(final SearchProvider searchProvider, final FileListModel list, final String recipientKey, final PopupMenuBuilder selectionListener) {
		// Multiple-interval mode makes refresh choose refreshMultiSelection; the single mode set
		// at 924 makes it choose refreshSingleSelection.
		list.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		return new SearchableList(searchProvider, list, recipientKey, selectionListener);
	}

	public static SearchableList createSingleSelect(final SearchProvider searchProvider, final FileListModel list, final String s) {
		list.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return new SearchableList(searchProvider, list, s, null);
	}

	public static KeyListener createKeyListener(final TreeComponent table) {
		return new ListKeyForwarder(table);
	}

	/**
	 * Holds the current selection and notifies the added SelectionListener9 objects;
	 * notifySelection updates it.
	 */
	private final ListSelection listeners = new ListSelection();

	private final PopupMenuBuilder selectionListener;

	private final SearchProvider searchProvider;

	final FindObjectEditor searchField;

	private final FileListModel list;

	private final AddSearchTermAction historyAction;

	private final RemoveFromHistoryAction removeAction;

	private final RegexToggleAction popupSupport;

	/**
	 * Calls refresh 200 ms after trigger, so fast typing does not start a search for each key.
	 */
	final DelayedTask refreshTimer;

	private final List changeListeners;

	private final Action2 focusAction;

	private boolean autoSelect;

	private FindConfiguration history;

	/**
	 * Package-visible so ListActionHandler can check it before running the focus action.
	 */
	boolean enabled = true;

	/**
	 * True while the list items are replaced, so the selection events this causes are not
	 * forwarded.
	 */
	private boolean updating;

	public SearchableList(final SearchProvider searchProvider, final FileListModel list, final String recipientKey, final PopupMenuBuilder selectionListener) {
		Preconditions.checkNotNull(searchProvider);
		Preconditions.checkNotNull(list);
		Preconditions.checkNotNull(list.getTable());
		Preconditions.checkNotNull(recipientKey);

		this.searchProvider = searchProvider;
		this.list = list;

		this.refreshTimer = new DelayedRefresh(this, 200, true);
		this.changeListeners = new ArrayList();

		// The list must already be set, because createEditor attaches a key forwarder to its
		// table; the actions built next take the editor.
		this.searchField = createEditor(recipientKey);
		this.historyAction = new AddSearchTermAction(this, this.searchField);
		this.removeAction = new RemoveFromHistoryAction(this, this.searchField);
		this.popupSupport = new RegexToggleAction(this);
		this.selectionListener = selectionListener;

		// Built once here with no history, so the menu holds only the regex toggle.
		buildPopupMenu();

		getTable().getSelectionModel().addListSelectionListener(new SelectionChangeListener8(this));
		this.focusAction = new ListActionHandler(this);
	}

	public String getText() {
		return this.searchField.getText();
	}

	public void setText(final String text) {
		this.searchField.setText(text);
	}

	/**
	 * Gets the selected object.
	 */
	public Object getSelectedObject() {
		return this.listeners.getSelection();
	}

	/**
	 * Gets the selected objects.
	 */
	public List getItems() {
		return this.listeners.getItems();
	}

	public void setEnabledState(final boolean enabled) {
		// Returns early when unchanged, so the field and focus action are not refreshed
		// needlessly.
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		updateEnabledState();
	}

	public void setColumns(final int columns) {
		this.searchField.setColumns(columns);
	}

	public FindConfiguration getHistory() {
		return this.history;
	}

	public JComponent getSearchComponent() {
		return this.searchField.getComponent();
	}

	public Action2 getFocusAction() {
		return this.focusAction;
	}

	public void setHistory(final FindConfiguration history) {
		this.history = history;
		// Clears the search text; then the menu is rebuilt from the new history's patterns and the
		// change listeners are told.
		this.searchField.setText("");
		buildPopupMenu();
		fireValueChanged();
	}

	public void addListener(final SelectionListener9 listener) {
		this.listeners.addListener(listener);
	}

	/**
	 * Focuses the search field and clears the search term, so the list gets
	 * refreshed.
	 */
	public void commitSearch() {
		this.searchField.focus();
		// Non-null text is cleared and the refresh waits for the timer; text that is already null
		// refreshes at once.
		if (this.searchField.getText() != null) {
			this.searchField.setText(null);
			this.refreshTimer.trigger();
		} else {
			refresh();
		}
	}

	public boolean isUpdating() {
		return this.updating;
	}

	/**
	 * Updates the list items with a new search result.
	 */
	public void refresh() {
		final TreeComponent table = getTable();
		// The selection mode chosen by the create methods picks the refresh strategy.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			refreshSingleSelection(table);
		} else {
			refreshMultiSelection(table);
		}
	}

	public JComponent getListComponent() {
		return this.searchField.createLayout();
	}

	void addChangeListener(final ValueListener listener) {
		this.changeListeners.add(listener);
	}

	void addValueListener(final ValueListener listener) {
		addChangeListener(listener);
	}

	void rebuildAndNotify() {
		buildPopupMenu();
		fireValueChanged();
	}

	void updateState() {
		rebuildAndNotify();
	}

	private void refreshSingleSelection(final TreeComponent list) {
		// Tries to avoid automatic scrolling to the topmost item.

		final Object lastSelectedObject = getSelectedObject();

		// The search runs before the updating flag is set, so a provider failure leaves the list
		// and flag untouched.
		final List newItems = fetchItems();

		this.updating = true;
		try {
			this.list.setItems(newItems);

			final Rectangle visibleRect = list.getVisibleRect();

			// Clearing fires selection events, which notifySelection drops while updating is true.
			list.getSelectionModel().clearSelection();

			updateEnabledState();

			// With no items the method returns inside try, after reporting the cleared selection.
			if (newItems.isEmpty()) {
				// Reset here by hand because notifySelection runs before the finally block;
				// otherwise it would return without reporting.
				this.updating = false;
				notifySelection();
				return;
			}

			// The old view is restored only if it still fits inside the list's new size, e.g. a
			// view reaching y = 400 needs a list at least 400 pixels high.
			if (visibleRect != null && list.getSize().width >= visibleRect.getMaxX() && list.getSize().height >= visibleRect.getMaxY()) {
				// The old area was visible, so restore the old scrolled area.
				list.scrollRectToVisible(visibleRect);
			} else if (lastSelectedObject != null && newItems.contains(lastSelectedObject)) {
				// The previously selected item should be displayed.
				SelectionUtils.scrollToObject(list, lastSelectedObject);
			} else {
				// Select the first entry in the list and scroll it into view.
				list.getSelectionModel().setSelectionInterval(0, 0);

				final Rectangle bounds = list.getCellRect(0, 0, true);
				// Grows the first cell's rectangle by 30 pixels above and below, so some margin
				// around it is scrolled into view.
				bounds.grow(0, 30);
				list.scrollRectToVisible(bounds);
			}
		} finally {
			this.updating = false;
		}
		// Runs after the flag is cleared, so listeners get the final selection.
		notifySelection();
	}

	private void refreshMultiSelection(final TreeComponent list) {
		final List newItems = fetchItems();

		this.updating = true;
		try {
			this.list.setItems(newItems);
			updateEnabledState();
		} finally {
			this.updating = false;
		}
		notifySelection();

		// The flag is already cleared here, so the event from this selection reaches
		// notifySelection normally.
		if (this.autoSelect && newItems.size() > 0 && list.getSelectedRowCount() == 0) {
			// There is no selection - select the first item.
			list.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	private List fetchItems() {
		final String pattern = this.searchField.getText();

		// The pattern is null when the field has been cleared; the provider receives it as is.
		return this.searchProvider.search(pattern, this.popupSupport.isRegexEnabled());
	}

	private void updateEnabledState() {
		this.searchField.setEnabled(this.enabled);
		this.focusAction.refreshState();
	}

	private TreeComponent getTable() {
		return this.list.getTable();
	}

	final void notifySelection() {
		// Skipped during a refresh, so listeners never see the intermediate cleared selection.
		if (this.updating) {
			return;
		}
		this.listeners.setItems(SelectionUtils.getSelectedItems(getTable()));
	}

	private FindObjectEditor createEditor(final String description) {
		final FindObjectEditor result = new FindObjectEditor(description);
		result.setChangeListener(new ChangeHandler2(this));
		// Forwards arrow and page keys, and Home or End with the shortcut mask, from the field to
		// the table.
		result.addKeyListener(createKeyListener(getTable()));
		return result;
	}

	final void fireValueChanged() {
		// Listeners are called in the order they were added.
		for (final Iterator it = this.changeListeners.iterator(); it.hasNext();) {
			final ValueListener listener = (ValueListener) it.next();
			listener.onValue(this);
		}
	}

	private void buildPopupMenu() {
		// A new menu on each call; it replaces the field's previous popup menu.
		final PopupMenu menu = new PopupMenu("", false);

		if (this.history != null) {
			for (final Iterator it = this.history.getPatterns().iterator(); it.hasNext();) {
				menu.addAction(new SetSearchTextAction(this, (String) it.next()));
			}
		}
		// This separator is added even without a history.
		menu.addSeparator();

		menu.addAction(this.popupSupport);

		if (this.history != null) {
			menu.addSeparator();
			menu.addAction(this.historyAction);
			menu.addAction(this.removeAction);
		}

		// The menu is handed to the field before the PopupMenuBuilder adds its items to the same
		// menu object.
		this.searchField.setPopupMenu(menu.getProvider().getPopupMenu());

		if (this.selectionListener != null) {
			this.selectionListener.buildMenu(menu);
		}
	}
}
