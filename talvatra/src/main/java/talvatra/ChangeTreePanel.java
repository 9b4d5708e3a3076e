/*
 * Builds a directory tree from a list of NodeChange revisions and shows it beside a detail panel
 * for the file table. rebuildModel groups the revisions by repository path. It creates any missing
 * ancestor nodes through findOrCreateNode and hands a fresh root to the ChangeTreeTable made in
 * createTreeTable. refresh calls rebuildModel and then restores a selection if the rebuild dropped
 * it. The filter from the ChangeReportContext is wired as the table's listener once, in the
 * constructor.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

final class ChangeTreePanel {

    private final ChangeTreeTable treeTable;

    public ChangeTreePanel(StatusIconProvider statusIconProvider, StatusIconSet statusIconSet, ChangeReportContext context) {
        Preconditions.checkNotNull(statusIconProvider);
        Preconditions.checkNotNull(context);
        treeTable = createTreeTable(statusIconProvider, statusIconSet);
        treeTable.setListener(context.getFilter());
    }

    public ChangeTreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Each element of revs must be a NodeChange whose revision has a non-null path. The selected
     * row is read before the rebuild because rebuilding can clear it.
     */
    public void refresh(List revs) {
        FileTable ft = treeTable.getFileTable();
        int row = ft.getSelectedRow();

        rebuildModel(revs);

        // the selection got lost: select the row before the previously selected one
        if (ft.getSelectedRowCount() == 0 && row >= 0) {
            // With old row 3 this selects row 2. With old row 0 it selects row 0 if the table
            // still has rows. In an empty table the row stays -1 and nothing is selected.
            if (--row < 0 && ft.getRowCount() > 0) row++;
            if (row >= 0) {
                SelectionUtils.selectRow(ft, row);
            }
        }
    }

    public JComponent createComponent() {
        ChangeTreeScrollPane fileListPane = new ChangeTreeScrollPane(treeTable.getTree());
        UiUtils.setFixedSize(fileListPane, new Dimension(180, 150));

        ChangeDetailPanel detailPanel = ChangeDetailPanel.forTable(treeTable.getFileTable());
        UiUtils.setPreferredSizeAtLeastMin(detailPanel, new Dimension(500, 150));

        // A resize weight of 0 gives all extra width to the detail panel on the right, so the
        // fixed-size tree keeps its width.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, fileListPane, detailPanel);
        splitPane.setResizeWeight(0.0);
        return splitPane;
    }

    /**
     * Each call starts from a new root and an empty path-to-node map, so no node from an earlier
     * build is reused.
     */
    private void rebuildModel(List revs) {
        ChangeNode root = ChangeNode.createRoot();
        Map changeNodes = new HashMap();

        for (final Object element : revs) {
            final NodeChange revision = (NodeChange) element;
            RepositoryPath path = revision.getRevision().getPath();
            Preconditions.checkNotNull(path);
            ChangeNode node = findOrCreateNode(changeNodes, path, root);
            node.addRow(new RevisionRow(node, revision));
        }

        // finish is called only after every row has been added, and before the root is handed to
        // the table.
        root.finish();
        treeTable.setRoot(root);

        FileTable fileTable = treeTable.getFileTable();

        // The first previously selected item is selected again. Focus is requested through
        // invokeLater, so it happens after the events now being handled.
        List sel = SelectionUtils.getSelectedItems(fileTable);
        if (sel.size() > 0) {
            SelectionUtils.selectRow(fileTable, sel.get(0));
            SwingUtilities.invokeLater(new FocusRequestTask(this, fileTable));
        }
    }

    /**
     * Returns the node for path, creating it and any missing ancestors; a path with no parent maps
     * to root itself. For a chain P under Q under R, where R has no parent, R resolves to root, Q
     * is created under root and P under Q. A later path below Q finds Q in the map and adds no new
     * node.
     */
    private static ChangeNode findOrCreateNode(Map changeNodes, RepositoryPath path, ChangeNode root) {
        if (path.getParent() == null) {
            return root;
        }

        ChangeNode node = (ChangeNode) changeNodes.get(path);
        if (node != null) {
            return node;
        }

        ChangeNode parent = findOrCreateNode(changeNodes, path.getParent(), root);
        Preconditions.checkNotNull(parent);

        node = ChangeNode.create(path, parent);
        changeNodes.put(path, node);

        parent.addChild(node);

        return node;
    }

    /**
     * The same AllRevisionsFilter backs the name column bundle and also serves as the table's
     * preferences. Column 0, the status icon column, is hidden. The root is shown, so rows for
     * paths without a parent, which land on root, stay visible.
     */
    private static ChangeTreeTable createTreeTable(StatusIconProvider statusIconProvider, StatusIconSet statusIconSet) {
        AllRevisionsFilter filter = new AllRevisionsFilter();

        TreeTableBundle bundle = TreeTableFactory.create(filter);

        List columns = new ArrayList();
        columns.add(new StatusIconColumn(statusIconProvider));
        columns.add(new StateColumn());
        columns.add(bundle.getNameColumn());

        TableSelectionModel sm = bundle.getSelectionModel();
        ChangeTreeTable treeTable = new ChangeTreeTable(columns, statusIconSet, sm, filter);
        treeTable.getFileTable().setColumnVisible(0, false);
        treeTable.getTree().setRootVisible(true);

        return treeTable;
    }
}
