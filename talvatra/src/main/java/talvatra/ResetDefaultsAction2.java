/*
 * Action that restores two linked lists to their default split. Store items are keyed by name;
 * each default name takes its item from that map in the defaults' order for the secondary list,
 * and the store items left over go, in store order, to the visible list. Each list is replaced
 * inside its update guard.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ResetDefaultsAction2 extends Action2 {
	private final SelectionBinder visibleList;
	private final SelectionBinder secondaryList;
	private final DefaultsSource defaultsSource;
	private final ItemSource store;

	public ResetDefaultsAction2(ItemSource store, SelectionBinder visibleList,
			SelectionBinder secondaryList, DefaultsSource defaultsSource) {

		this.store = store;
		this.visibleList = visibleList;
		this.secondaryList = secondaryList;
		this.defaultsSource = defaultsSource;
		setName("Reset to Defaults");
	}

	@Override
	public void execute() {
		// Example: store keys a, b, c and default names c, a give defaults [c, a] and visible [b].
		List names = defaultsSource.getNames();
		Map map = buildKeyMap();

		List defaults = new ArrayList();
		for (Iterator it = names.iterator(); it.hasNext();) {
			String key = (String) it.next();
			// Removing rather than reading leaves only non-default items in the map; a missing or
			// repeated name gives null here and fails the null check.
			Object item = map.remove(key);
			Preconditions.checkNotNull(item);

			defaults.add(item);
		}

		List visible = new ArrayList();
		for (Iterator it = store.getItems().iterator(); it.hasNext();) {
			Object item = it.next();
			if (map.containsKey(store.getKey(item))) {
				visible.add(item);
			}
		}

		replaceContents(visibleList.getSelection(), visible);
		replaceContents(secondaryList.getSelection(), defaults);
	}

	private Map buildKeyMap() {
		Map map = new HashMap();

		for (Iterator it = store.getItems().iterator(); it.hasNext();) {
			Object item = it.next();
			String key = store.getKey(item);

			// Two store items with the same key fail this check, since one key can map to only one
			// item.
			Preconditions.checkState(!map.containsKey(key));

			map.put(key, item);
		}

		return map;
	}

	private static void replaceContents(ObservableList list, List items) {
		// The guard brackets clear and addAll as one update; endUpdate is in finally so the guard
		// stays balanced if either call throws.
		list.getUpdateGuard().beginUpdate();
		try {
			list.clear();
			list.addAll(items);
		} finally {
			list.getUpdateGuard().endUpdate();
		}
	}
}
