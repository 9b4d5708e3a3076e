/*
 * Forwards the properties reported for a location to every property provider and notifies the
 * status listener. For each report it checks for cancellation, finds the node at that location
 * below its root, and ignores locations that have no node. Each property name and value goes to
 * the providers in list order. The listener is told after each name, so a node with three
 * properties triggers three onNode calls.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class PropertyCollector implements PropertiesListener {

	private final Set seenEntries = new HashSet();
	private final NodeList nodeSource;
	private final StatusListener2 updateSink;
	private final CancelFlag2 context;
	private final EntryPropertyProvider[] handlers;

	public PropertyCollector(final NodeList nodeSource, final StatusListener2 updateSink,
			final List propertyProviders,
			final CancelFlag2 cancellable) {
		this.nodeSource = nodeSource;
		this.updateSink = updateSink;
		this.context = cancellable;
		// The providers are copied into an array once, at construction.
		handlers = (EntryPropertyProvider[]) propertyProviders
				.toArray(new EntryPropertyProvider[propertyProviders.size()]);
	}

	@lombok.SneakyThrows
	public void onPropertiesChanged(final RepoPath location, final SVNProperties properties) {
		CancellableEventHandler2.checkCancelled(context);

		final NodeInfo root = nodeSource.findByLocation(location);
		final ConflictEntry node = TreeUtil.findPathNode(root, location);
		if (node == null)
			return;

		if (!seenEntries.contains(node)) {
			seenEntries.add(node);
		}

		for (final Iterator it = properties.nameSet().iterator(); it.hasNext();) {
			final String name = (String) it.next();

			final SVNPropertyValue value = properties.getSVNPropertyValue(name);

			final EntryPropertyProvider[] ps = handlers;
			for (int i = 0; i < ps.length; i++) {
				ps[i].acceptProperty(node, name, value);
			}

			updateSink.onNode(node);
		}
	}
}
