package talvatra;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import javax.swing.tree.DefaultTreeModel;

/**
 * The model of the transactions tree. Its root is the header node, whose text changes reach the
 * tree through this model.
 */
final class TextTreeModel extends DefaultTreeModel implements TreeEventSink {
    TextTreeModel(EditableTextNode root) {
        super(root);
    }

    public Object getSource() {
        return this;
    }

    public void fireChanged(TreeModelEvent event) {
        final TreeModelListener[] listeners = getTreeModelListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].treeNodesChanged(event);
        }
    }
}
