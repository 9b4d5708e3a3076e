package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The directory tree and file table of a browser window. The tree shows the nodes below the root
 * as the children source gives them (ordered by the key extractor, drawn by the node renderer);
 * the table lists the rows the table selection model gives for the node selected in the tree, its
 * own items or, recursively, also those of the nodes below it. Listeners learn when the tree shows
 * its root again and when the user changes its selection.
 */
public class BrowserViews {
    private final FilteredColumnModel tableModel;
    private final NodeRenderer3 nodeRenderer;
    private final TableSelectionModel rowSource;
    private final ChildrenSource childrenSource;
    private final NameProvider nameProvider;
    private final KeyExtractor keyExtractor;
    private final List filters;
    private final List listeners = new ArrayList();
    private final ObservableTreeModel treeModel = new ObservableTreeModel();
    private final BrowserTree tree;
    private final FileTable table;
    private final JScrollPane tableView;
    private final JSplitPane component;
    private Object root;
    private boolean recursive;
    private boolean busy;
    /** True while the views restore their own selection: no selection change of the user then. */
    private boolean restoring;
    private FileSearchPatternType fileSearchPatternType;
    private BrowserListener settings;
    private String filterText;

    public BrowserViews(FilteredColumnModel tableModel, NodeRenderer3 nodeRenderer, TableSelectionModel rowSource, ChildrenSource childrenSource,
                        NameProvider nameProvider, KeyExtractor keyExtractor, List filters) {
        this.tableModel = Preconditions.checkNotNull(tableModel);
        this.nodeRenderer = Preconditions.checkNotNull(nodeRenderer);
        this.rowSource = Preconditions.checkNotNull(rowSource);
        this.childrenSource = Preconditions.checkNotNull(childrenSource);
        this.nameProvider = Preconditions.checkNotNull(nameProvider);
        this.keyExtractor = keyExtractor;
        this.filters = new ArrayList(filters);

        tree = new NodeTree(this, treeModel);
        tree.setRootVisible(false);
        tree.setCellRenderer(new NodeCellRenderer(nodeRenderer));
        tree.configure();
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateRows();
                if (!restoring) {
                    fireSelectionChanged();
                }
            }
        });

        table = tableModel.getTable() instanceof FileTable ? (FileTable) tableModel.getTable() : FileTable.create(tableModel);
        tableView = new JScrollPane(table);
        component = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), tableView);
        component.setResizeWeight(0.3);
    }

    /**
     * A view over a sortable table of the columns, without filters.
     */
    public BrowserViews(List columns, NodeRenderer3 nodeRenderer, TableSelectionModel rowSource, ChildrenSource childrenSource,
                        NameProvider nameProvider, KeyExtractor keyExtractor) {
        this(FilteredColumnModel.create(columns, true), nodeRenderer, rowSource, childrenSource, nameProvider, keyExtractor, new ArrayList());
    }

    public BrowserTree getTree() {
        return tree;
    }

    public FileTable getTable() {
        return table;
    }

    public FileTable getFileTable() {
        return getTable();
    }

    public FileTable getSelectionModel() {
        return getTable();
    }

    /**
     * @return the model of the file table
     */
    public FilteredColumnModel getModel() {
        return tableModel;
    }

    public FilteredColumnModel getHeaderComponent() {
        return getModel();
    }

    /**
     * @return the tree beside the table
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * @return the scrolled directory tree
     */
    public JComponent getDirectoriesComponent() {
        return (JComponent) component.getLeftComponent();
    }

    /**
     * @return the scrolled file table
     */
    public JComponent getFilesComponent() {
        return getBottomView();
    }

    /**
     * @return the scrolled file table
     */
    public JComponent getBottomView() {
        return tableView;
    }

    public void setFileSearchPatternType(FileSearchPatternType type) {
        fileSearchPatternType = type;
    }

    /**
     * Follows the browser settings: the tree shows its nodes' tool tips only when they ask for
     * them, and file searches use their pattern type.
     */
    public void setListener(BrowserListener settings) {
        if (settings.isShowFileDirectoryToolTips()) {
            ToolTipManager.sharedInstance().registerComponent(tree);
        } else {
            ToolTipManager.sharedInstance().unregisterComponent(tree);
        }
        setFileSearchPatternType(settings.getFileSearchPatternType());
        this.settings = settings;
    }

    /**
     * Follows the browser settings of the project the context works in.
     */
    public void setSession(Context context) {
        setListener(context.getPreferences().getUiSettings().getBrowserListener());
    }

    public void setHandler(Context context) {
        setSession(context);
    }

    /**
     * Edit > Filter: the table lists only the rows whose names match the text, read as the browser
     * settings' pattern type; null or empty lists them all.
     */
    public void setFilterText(String text) {
        filterText = text;
        updateRows();
    }

    public String getFilterText() {
        return filterText;
    }

    public void setViewMode(ViewMode mode) {
        component.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    }

    /**
     * @return the model node the tree shows below its (hidden) root, null before one is set
     */
    public Object getRootNode() {
        return root;
    }

    public Object getTreeRoot() {
        return getRootNode();
    }

    public Object getNodes() {
        return getRootNode();
    }

    public void addListener(BrowserViewListener listener) {
        listeners.add(Preconditions.checkNotNull(listener));
    }

    public void removeListener(BrowserViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the tree of the root afresh from the children source; the nodes expanded and
     * selected before stay so where the new tree holds them.
     */
    public void setRoot(Object root) {
        setRoot(root, null);
    }

    /**
     * Shows the tree of the root and, when {@code selected} is given (the single project directory
     * of a freshly loaded project), expands and selects its node instead of the old selection.
     */
    public void setRoot(Object root, Object selected) {
        Set expanded = getExpandedValues();
        List selectedValues = getSelectedValues();
        restoring = true;
        try {
            this.root = root;
            treeModel.setRoot(root != null ? new TreeNode4(root, childrenSource, keyExtractor) : null);
            restore(expanded, selectedValues);
            updateRows();
            TreeNode4 node = selected != null ? Trees.findTreeNode(tree, selected) : null;
            if (node != null) {
                tree.expandPath(node.getPath());
                tree.setSelectionPath(node.getPath());
            }
        } finally {
            restoring = false;
        }
        fireItemChosen();
    }

    /**
     * Reloads the whole tree and lists the table rows again.
     */
    public void refresh() {
        refresh(null);
    }

    /**
     * Reloads the children of the model node from the children source (the whole tree when the
     * tree does not show the node), keeping what was expanded and selected, and lists the table
     * rows again.
     */
    public void refresh(Object node) {
        TreeNode4 treeNode = node != null ? Trees.findTreeNode(tree, node) : null;
        if (treeNode == null || treeNode.getParentNode() == null) {
            setRoot(root);
            return;
        }
        Set expanded = getExpandedValues();
        List selected = getSelectedValues();
        restoring = true;
        try {
            treeNode.reload();
            treeModel.fireTreeStructureChanged(treeNode.getPath());
            restore(expanded, selected);
            updateRows();
        } finally {
            restoring = false;
        }
        fireItemChosen();
    }

    /**
     * Tells the listeners that the tree shows its root again; a listener may remove itself then.
     */
    private void fireItemChosen() {
        if (root == null) {
            return;
        }
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((BrowserViewListener) i.next()).onItemChosen(this);
        }
    }

    private void fireSelectionChanged() {
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((BrowserViewListener) i.next()).onSelectionChanged(this);
        }
    }

    /**
     * @return the tree node of the lead selection, null without selection
     */
    public TreeNode4 getSelectedNode() {
        return (TreeNode4) PathUtil.toNode(tree.getSelectionPath());
    }

    /**
     * @return the model node selected in the tree, null without selection
     */
    public Object getSelectedValue() {
        TreeNode4 node = getSelectedNode();
        return node != null ? node.getValue() : null;
    }

    /**
     * True while the table rows are being replaced: selection events of the table come from the
     * update then, not from the user.
     */
    public boolean isBusy() {
        return busy;
    }

    public boolean isUpdating() {
        return isBusy();
    }

    /**
     * @param recursive true to list in the table also the items of all nodes below the selected one
     */
    public void setRecursive(boolean recursive) {
        if (this.recursive == recursive) {
            return;
        }
        this.recursive = recursive;
        updateRows();
    }

    public void setVisible(boolean recursive) {
        setRecursive(recursive);
    }

    public boolean isRecursive() {
        return recursive;
    }

    /**
     * Lists the rows of the selected node in the table; the selected rows that are listed again
     * stay selected.
     */
    private void updateRows() {
        Object selected = getSelectedValue();
        List rows = selected != null ? filterRows(rowSource.listObjects(selected, recursive)) : new ArrayList();
        List selectedRows = SelectionUtils.getSelectedItems(table);
        busy = true;
        try {
            tableModel.setRows(rows);
            SelectionUtils.setSelectedItems(table, selectedRows);
        } finally {
            busy = false;
        }
    }

    private List filterRows(List rows) {
        for (Iterator i = filters.iterator(); i.hasNext();) {
            Object filter = i.next();
            if (filter instanceof TextFilter) {
                rows = ((TextFilter) filter).filterEntries(rows, filterText, recursive, settings);
            }
        }
        return rows;
    }

    private Set getExpandedValues() {
        Set values = new HashSet();
        if (treeModel.getRoot() == null) {
            return values;
        }
        Enumeration paths = tree.getExpandedDescendants(new TreePath(treeModel.getRoot()));
        while (paths != null && paths.hasMoreElements()) {
            values.add(((TreeNode4) ((TreePath) paths.nextElement()).getLastPathComponent()).getValue());
        }
        return values;
    }

    private List getSelectedValues() {
        List values = new ArrayList();
        for (Iterator i = PathUtil.getSelectedNodes(tree).iterator(); i.hasNext();) {
            values.add(((TreeNode4) i.next()).getValue());
        }
        return values;
    }

    /**
     * Expands the loaded nodes whose values were expanded, from the top down, and selects the
     * nodes of the values that were selected.
     */
    private void restore(Set expanded, List selected) {
        TreeNode4 rootNode = (TreeNode4) treeModel.getRoot();
        if (rootNode == null) {
            return;
        }
        tree.expandPath(rootNode.getPath());
        if (!expanded.isEmpty()) {
            expand(rootNode, expanded);
        }
        List paths = new ArrayList();
        for (Iterator i = selected.iterator(); i.hasNext();) {
            TreeNode4 node = Trees.findTreeNode(tree, i.next());
            if (node != null) {
                paths.add(node.getPath());
            }
        }
        tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
    }

    private void expand(TreeNode4 node, Set expanded) {
        for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
            TreeNode4 child = (TreeNode4) i.next();
            if (expanded.contains(child.getValue())) {
                tree.expandPath(child.getPath());
                expand(child, expanded);
            }
        }
    }

    /**
     * The tree, naming its nodes by the view's key extractor, which names the tree's items, for its
     * own prefix search.
     */
    private static final class NodeTree extends BrowserTree {
        private final BrowserViews views;

        NodeTree(BrowserViews views, ObservableTreeModel model) {
            super(model);
            this.views = views;
        }

        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (views == null || !(value instanceof TreeNode4)) {
                return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
            }
            String name = views.keyExtractor.nameOf(((TreeNode4) value).getValue());
            return name != null ? name : "";
        }
    }

    /**
     * Draws a tree node through the view's node renderer: its icon, its styled text with the
     * secondary parts in grey, and its tool tip.
     */
    static final class NodeCellRenderer extends CellRenderer {
        private final NodeRenderer3 renderer;
        private boolean selected;

        NodeCellRenderer(NodeRenderer3 renderer) {
            this.renderer = renderer;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            this.selected = selected;
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }

        protected void render(Object value, StyledTextBuilder builder) {
            if (value instanceof TreeNode4 && ((TreeNode4) value).getValue() != null) {
                renderer.applyText(((TreeNode4) value).getValue(), getSecondaryColor(), builder);
            }
        }

        protected Icon getIcon(Object value, boolean expanded, boolean leaf) {
            if (!(value instanceof TreeNode4) || ((TreeNode4) value).getValue() == null) {
                return null;
            }
            return renderer.getIcon(((TreeNode4) value).getValue(), selected, expanded);
        }

        protected Icon getDefaultIcon() {
            return renderer.getIcon();
        }

        protected String getToolTip(Object value) {
            if (!(value instanceof TreeNode4) || ((TreeNode4) value).getValue() == null) {
                return null;
            }
            return renderer.getText(new StringBuilder(), ((TreeNode4) value).getValue());
        }
    }
}
