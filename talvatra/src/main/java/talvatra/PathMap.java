/*
 * Maps paths to values by case key and remembers, with each value, the AbsolutePath last stored
 * under that key. put and remove update both HashMaps together, so they always hold the same keys.
 * A second put using another spelling of the same key replaces both the path and the value.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathMap {

	private final Map pathsByKey = new HashMap();
	private final Map valuesByKey = new HashMap();

	public Object get(final AbsolutePath path) {
		return valuesByKey.get(path.getCaseKey());
	}

	public void put(final AbsolutePath path, final Object obj) {
		pathsByKey.put(path.getCaseKey(), path);
		valuesByKey.put(path.getCaseKey(), obj);
	}

	public Object remove(final AbsolutePath path) {
		pathsByKey.remove(path.getCaseKey());
		return valuesByKey.remove(path.getCaseKey());
	}

	public PathSet toPathSet() {
		final PathSet paths = new PathSet();
		AbsolutePath path;
		for (final Iterator iterator = pathsByKey.values().iterator(); iterator.hasNext(); paths.add(path)) {
			path = (AbsolutePath) iterator.next();
		}

		return paths;
	}

	public boolean isEmpty() {
		return pathsByKey.isEmpty();
	}
}
