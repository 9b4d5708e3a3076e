/*
 * Keeps AbsolutePaths in a HashMap keyed by case key, so adding a path whose key is already
 * present replaces the stored spelling. Iteration yields the stored paths in hash order, and
 * toString shows the keys.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathSet
		implements Iterable {

	/**
	 * Case sensitive path for the case insensitive key.
	 */
	private final Map entries = new HashMap();

	public Iterator iterator() {
		return entries.values().iterator();
	}

	@Override
	public String toString() {
		return entries.keySet().toString();
	}

	public void add(final AbsolutePath path) {
		entries.put(path.getCaseKey(), path);
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public int size() {
		return entries.size();
	}

	public void remove(final AbsolutePath path) {
		entries.remove(path.getCaseKey());
	}

	public boolean contains(final AbsolutePath path) {
		return entries.containsKey(path.getCaseKey());
	}

	public void clear() {
		entries.clear();
	}
}
