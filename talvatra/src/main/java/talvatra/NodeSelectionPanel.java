/*
 * Panel offering empty, local and repository choices in a radio group, plus a combo box of
 * repository locations. setPath fills the combo with the chain from an ancestor down to a selected
 * location. getSelectedNode reads the combo back only while the repository choice is active.
 * hasValidSelection accepts any selected choice except the empty one.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public final class NodeSelectionPanel {
	private static final NamedItem2 emptyChoice =
		new NamedValue(NodeSelectionStrings.getEmptyLabel());
	private static final NamedItem2 localChoice =
		new NamedValue(NodeSelectionStrings.getLocalLabel());
	private static final NamedItem2 repositoryChoice =
		new NamedValue(NodeSelectionStrings.getRepositoryLabel());

	private final ComboBoxField treeModel;
	private final RadioGroup selector;

	public NodeSelectionPanel(EditionComponents components) {
		selector =
			components.createSelector(NodeSelectionStrings.getSelectorLabel());
		selector.setValueFrom(emptyChoice);
		selector.setValueFrom(localChoice);
		selector.setValueFrom(repositoryChoice);

		treeModel =
			components.createComboBox(NodeSelectionStrings.getSelectorLabel(), new NodeLabelProvider(this));
		// Binds the combo's enabled state to the selector and repositoryChoice.
		ResultCallback combo =
			EnablementBinder.bindEnabled(treeModel);
		EnablementBinder.bindEnabled(
			selector,
			repositoryChoice,
			combo);
	}

	public LabeledField getSelector() {
		return selector;
	}

	public boolean hasValidSelection() {
		if (!selector.isSelected()) {
			return false;
		}
		return selector.getValue() != emptyChoice;
	}

	public RepositoryLocation getSelectedNode() {
		if (!selector.isSelected()) {
			return null;
		}
		// The empty and local choices return null even when the combo still holds an item.
		if (selector.getValue() != repositoryChoice) {
			return null;
		}
		return (RepositoryLocation) treeModel.getSelectedItem();
	}

	public void setPath(RepositoryLocation selectedRepositoryNode, RepositoryLocation ancestor) {
		// A missing node or a missing ancestor clears the combo.
		if (ancestor == null || selectedRepositoryNode == null) {
			treeModel.setItems((List) null);
		} else {
			// The ancestor must contain the selected node, or the walk up through getParent below
			// would not stop at it.
			Preconditions.checkArgument(ancestor.isAncestorOf(selectedRepositoryNode));
			List nodes = new ArrayList();
			RepositoryLocation node = selectedRepositoryNode;
			// collect the selected node, the parent node, the parent
			// of the parent node etc up to the target's node parent node
			while (!node.equals(ancestor)) {
				nodes.add(node);
				node = node.getParent();
			}
			// the parent node must be added too
			nodes.add(ancestor);
			// reverse the list, so that the parent node is the first node
			Collections.reverse(nodes);
			// Example: ancestor /trunk and selected /trunk/a/b collect b, a and then /trunk. After
			// reversing, the combo lists /trunk, /trunk/a and /trunk/a/b and selects the last one.
			treeModel.setItems(nodes);
			treeModel.setSelectedItem(selectedRepositoryNode);
		}
	}

	public JComponent buildPanel(TableGridGroup captionTableGridGroup) {
		EditorLayouts layouts = new EditorLayouts();
		layouts.addColumnNoStretch(0, captionTableGridGroup);
		layouts.addColumnBetweenEditorComponents();
		layouts.addColumnStretchOnResize();

		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();

		layouts.addEditor(selector, 0, 0);
		layouts.addComponent(treeModel.getComboBox(), 2, 2);

		return layouts.getContainer();
	}

	public void applyOptions(LayoutContext context) {
		selector.addTo(context);
	}
}
