package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The selection of the repository browser: the directory selected in its tree and the entries
 * selected in its table. The actions registered with it are refreshed, and its listeners told,
 * whenever it changes.
 */
public class BrowserSelection extends Base {
    private final Validatable context;
    private final List listeners = new ArrayList();
    private ContainerNode node;
    private List entries = Collections.EMPTY_LIST;

    public BrowserSelection(Validatable context) {
        this.context = context;
    }

    /**
     * @return the licence state the browser's professional actions ask before they offer themselves
     */
    public Validatable getContext() {
        return context;
    }

    /**
     * @param node    the directory selected in the tree, null for none
     * @param entries the entries ({@link RevisionNode}) selected in the table, in table order
     */
    public void setSelection(ContainerNode node, List entries) {
        this.node = node;
        this.entries = Collections.unmodifiableList(new ArrayList(entries));
        refresh();
    }

    /**
     * Refreshes the registered actions and tells the listeners.
     */
    public void refresh() {
        fireChanged();
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ComponentProvider2)it.next()).onChange();
        }
    }

    public void addListener(ComponentProvider2 listener) {
        listeners.add(Preconditions.checkNotNull(listener));
    }

    public void addAction(Action2 action) {
        register(action);
    }

    /**
     * @return the directory selected in the tree while no entry is selected, else null
     */
    public ContainerNode getSingleNode() {
        return entries.isEmpty() ? node : null;
    }

    public List getSelectedEntries() {
        return entries;
    }

    public int getSelectedCount() {
        return entries.size();
    }

    /**
     * @return the entry when exactly one is selected, else null
     */
    public RevisionNode getSingleEntry() {
        return entries.size() == 1 ? (RevisionNode)entries.get(0) : null;
    }

    /**
     * @return the selected entries, or the selected directory when no entry is selected
     */
    public List getSelectedNodes() {
        if (!entries.isEmpty()) {
            return entries;
        }

        return node == null ? Collections.EMPTY_LIST : Collections.singletonList(node);
    }

    /**
     * @return the one selected entry or, with no entry selected, the directory; null when several
     * entries are selected
     */
    public NodeBase getSelectedItem() {
        List nodes = getSelectedNodes();
        return nodes.size() == 1 ? (NodeBase)nodes.get(0) : null;
    }

    public NodeBase getSelectedNode() {
        return getSelectedItem();
    }
}
