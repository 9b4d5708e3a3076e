package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The selection of the repository browser: the directories selected in its tree and the entries
 * selected in its table. The actions registered with it are refreshed, and its listeners told,
 * whenever it changes.
 */
public class BrowserSelection extends Base {
    private final Validatable context;
    private final List listeners = new ArrayList();
    private List nodes = Collections.EMPTY_LIST;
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
     * @param nodes   the directories ({@link ContainerNode}) selected in the tree
     * @param entries the entries ({@link RevisionNode}) selected in the table, in table order
     */
    public void setSelection(List nodes, List entries) {
        this.nodes = Collections.unmodifiableList(new ArrayList(nodes));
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
        return entries.isEmpty() && nodes.size() == 1 ? (ContainerNode)nodes.get(0) : null;
    }

    public List<RevisionNode> getSelectedEntries() {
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
     * @return the directories selected in the tree while no entry is selected, else none
     */
    public List<ContainerNode> getSelectedNodes() {
        return entries.isEmpty() ? nodes : Collections.EMPTY_LIST;
    }

    /**
     * @return the one selected entry or, with no entry selected, the one directory; null when
     * several are selected
     */
    public NodeBase getSelectedItem() {
        List selected = entries.isEmpty() ? nodes : entries;
        return selected.size() == 1 ? (NodeBase)selected.get(0) : null;
    }

    public NodeBase getSelectedNode() {
        return getSelectedItem();
    }
}
