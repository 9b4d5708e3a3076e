/*
 * List renderer for repository locations that shows each location's name, and null for a null
 * entry.
 */
package talvatra;

class NodeLabelProvider extends ListRendererBase<RepositoryLocation> {
	final NodeSelectionPanel owner;

	NodeLabelProvider(NodeSelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	protected String describeNode(RepositoryLocation node) {
		return node != null ? node.getName() : null;
	}
}
