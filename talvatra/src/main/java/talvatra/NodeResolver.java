/*
 * Maps repository locations to nodes, caching the roots by location and growing the node graph on
 * demand. On a cache miss, and only when a changedNodes set is given, resolve walks down from the
 * root holding the location, following any child whose location covers the path. Where no child
 * covers it, a new child is derived one step deeper, the parent is recorded as changed and
 * replaced in the graph. The resolved node and all changed nodes are then cached.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NodeResolver {

	private final Map nodesByPath;
	private final NodeList nodeSource;

	public NodeResolver(final NodeList nodeSource) {
		this.nodeSource = nodeSource;
		nodesByPath = new HashMap();
		for (Iterator it = nodeSource.iterator(); it.hasNext();) {
			final RootNode node = (RootNode) it.next();
			nodesByPath.put(node.getLocation(), node);
		}
	}

	public NodeInfo resolve(final RepoPath location, final Set changedNodes, final Session graph) {
		NodeInfo node = (NodeInfo) nodesByPath.get(location);
		// Without a changedNodes set, a miss returns null.
		if (node == null && changedNodes != null) {
			node = resolveRecursive(nodeSource.findByLocation(location), location, changedNodes, graph);
			nodesByPath.put(node.getLocation(), node);
			if (changedNodes.size() > 0) {
				for (final Iterator it = changedNodes.iterator(); it.hasNext();) {
					final NodeInfo child = (NodeInfo) it.next();
					nodesByPath.put(child.getLocation(), child);
				}
			}
		}
		return node;
	}

	private static NodeInfo resolveRecursive(final NodeInfo node, final RepoPath path, final Set changedNodes,
			final Session graph) {
		// Recursion stops when the node's location equals the path; each derived child moves one
		// step closer to it.
		if (path.equals(node.getLocation()))
			return node;

		// Reaching here with a root path would mean no deeper child can be derived, so this is
		// checked first.
		Preconditions.check(!path.isRoot());

		for (final Iterator it = graph.childrenOf(node).iterator(); it.hasNext();) {
			final NodeInfo child = (NodeInfo) it.next();
			if (RepoPath.relativeTo(path, child.getLocation()) != null) {
				return resolveRecursive(child, path, changedNodes, graph);
			}
		}

		// No child covers the path: derive a new node below this one
		final RepoPath currentLocation = node.getLocation();
		final RepoPath fullPath = path;
		final RepoPath childLocation = RepoPath
				.join(currentLocation, RepoPath.relativeTo(fullPath, currentLocation).getHead());
		final NodeInfo child = NodeInfo.createChild(node, childLocation.getRepositoryPath());
		// The parent, not the new child, is recorded as changed.
		changedNodes.add(node);
		graph.replaceNode(node, child);

		return resolveRecursive(child, path, changedNodes, graph);
	}
}
