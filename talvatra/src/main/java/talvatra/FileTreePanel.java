/*
 * Builds the file browser panel: a tree with a column table, whose columns and filters are
 * assembled once in the constructor and shared with the BrowserViews that shows them. The table
 * model, the filter list and the column setup are created in that order, because the column setup
 * reads the model's columns through getRows. Expanding a tree node reaches handleExpanded through
 * a TreeExpansionHandler, which queues a status scan for a directory that has not been scanned
 * yet. getSelectedNodes collects, from the final columns and the filters, every object that can
 * fill entry properties.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public final class FileTreePanel implements BrowserPanel {
    private final Context workingCopy;
    private final FilteredColumnModel tableModel;
    private final BrowserViews treeView;
    private final RefreshThread context;
    private final ColumnSetup popupMenu;
    private final List filters;

    public FileTreePanel(RelativeDirectoryModel model, Context workingCopy, RefreshThread refreshThread, BrowserSettings settings,
                        DateFormatProvider dateFormats, TalvaTraServicesImpl services, ProjectDefaultsManager defaults) {
        Preconditions.require(model);
        Preconditions.require(settings);

        this.workingCopy = Preconditions.require(workingCopy);
        context = Preconditions.require(refreshThread);

        // Remote columns are included only when the working copy's repository info reports itself
        // available; when it does not, the tree-conflict, change-set and ValueComparator columns
        // are left out of the model.
        tableModel = createTableModel(model, workingCopy, settings, dateFormats, workingCopy.getRepositoryInfo().isAvailable(), services);

        // The filter list is passed both to the views and kept for getSelectedNodes, so both see
        // the same filter instances.
        filters = createFilters(services);

        treeView = new BrowserViews(tableModel, new TreeNodeRenderer(dateFormats.getDateTimeFormat(), model), model.asSelectionModel(),
                model.asRowModel(), new NodeNameRenderer(), new NodeNameExtractor(), filters);
        treeView.setListener(settings);

        final BrowserTree tree = treeView.getTree();
        final FileTable table = treeView.getTable();

        tree.setShowsRootHandles(true);
        table.setSortColumn(2, false);

        treeView.setViewMode(ViewMode.TREE);
        // Expansion events come back into handleExpanded on this panel, which is how unscanned
        // directories get their status scan.
        tree.addTreeExpansionListener(new TreeExpansionHandler(this));

        TreeRowFinder.install(tree, new NodeTextRenderer(this, tree));

        DropTargetHandler.install(tree, table, workingCopy);

        UiUtils.setFixedSize(treeView.getComponent(), new Dimension(500, 200));

        // Must run after tableModel is assigned, since getRows reads the model's column list.
        popupMenu = new ColumnSetup(getRows(), treeView.getHeaderComponent(), defaults);
    }

    public BrowserViews getTree() {
        return treeView;
    }

    public BrowserViews getViews() {
        return treeView;
    }

    public BrowserViews getStatusSource() {
        return treeView;
    }

    public void addListener(BrowserViewListener listener) {
        treeView.addListener(listener);
    }

    public void removeListener(BrowserViewListener listener) {
        treeView.removeListener(listener);
    }

    public List getRows() {
        return tableModel.getColumns();
    }

    public ColumnSetup getActions() {
        return popupMenu;
    }

    public void focusTree() {
        treeView.getTree().requestFocus();
    }

    /**
     * Providers are gathered in a fixed order: first the columns of the column setup's table that
     * implement EntryPropertyProvider, in table order, then the filters that implement it, in
     * filter order.
     */
    public Entries getSelectedNodes() {
        ArrayList entries = new ArrayList();

        for (Column column : (List<Column>) popupMenu.getTable().getColumnList()) {
            if (column instanceof EntryPropertyProvider) {
                entries.add((EntryPropertyProvider) column);
            }
        }

        for (Object filter : filters) {
            if (filter instanceof EntryPropertyProvider) {
                entries.add((EntryPropertyProvider) filter);
            }
        }

        return new Entries(entries);
    }

    /**
     * Only directory nodes with an entry that is not yet scanned lead to work; any other node, or
     * an entry already scanned, returns without effect. The scan task gets the working copy's
     * client provider, value source and working copy plus the refresh thread, and is submitted to
     * the working copy's queue rather than run here.
     */
    void handleExpanded(TreeNode4 path) {
        // Now scan the child
        ProjectNode node = (ProjectNode) path.getValue();

        if (!(node instanceof ProjectDirectory)) {
            return;
        }

        NodeInfo entry = ((ProjectDirectory) node).getEntry();
        if (entry != null && !entry.isScanned()) {
            ClientProvider clientProvider = workingCopy.getClientProvider();
            ValueSource valueSource = workingCopy.getValueSource();
            WorkingCopy wc = workingCopy.getWorkingCopy();

            workingCopy.getQueue().submit(new StatusScanTask(clientProvider, valueSource, wc, entry, context));
        }
    }

    /**
     * The text filter on node names is always first; each filter from the services follows in the
     * services' order, wrapped in a FileFilterAdapter.
     */
    private static List createFilters(TalvaTraServicesImpl services) {
        List filters = new ArrayList();

        filters.add(new TextFilter(new NodeNameRenderer()));

        for (ISvnFileFilter filter : (List<ISvnFileFilter>) services.getFileFilters()) {
            filters.add(new FileFilterAdapter(filter));
        }

        return filters;
    }

    /**
     * Builds every column, fixes their order, then hides the ones not shown by default; the first
     * parameter supplies the tree column that goes in the middle of the list.
     */
    private static FilteredColumnModel createTableModel(RepositoryAccess localizationBundle, Context context, BrowserSettings settings,
                                                 DateFormatProvider dateFormats, boolean showRemoteColumns, TalvaTraServicesImpl services) {
        final LocalAttributesColumn localAttributesColumn = new LocalAttributesColumn();
        final DateCellRenderer committedDateColumn = new CommittedDateColumn(dateFormats);
        final EolStylePropertyHandler eolStyleColumn = new EolStylePropertyHandler();
        final ExecutablePropertyHandler2 executableColumn = new ExecutablePropertyHandler2();
        final FileExtensionColumn fileExtensionColumn = new FileExtensionColumn();
        final KeywordsPropertyHandler keywordsColumn = new KeywordsPropertyHandler();
        final LastAuthorColumn lastAuthorColumn = new LastAuthorColumn();
        final DateCellRenderer localDateColumn = new LocalTimeColumn(dateFormats);
        final LockColumn lockColumn = new LockColumn();
        final NeedsLockProperty needsLockColumn = new NeedsLockProperty();
        final DateCellRenderer propertyDateColumn = new PropertyTimeColumn(dateFormats);
        final CommittedRevisionColumn committedRevision = new CommittedRevisionColumn();
        final FileSizeColumn fileSizeColumn = new FileSizeColumn();
        final DateCellRenderer textDateColumn = new TextTimeColumn(dateFormats);
        final MimeTypeProperty mimeTypeColumn = new MimeTypeProperty();

        final List svnColumns = new ArrayList();
        final List hiddenColumns = new ArrayList(); // columns hidden directly after creating the model
        // Plugin columns are wrapped and kept apart so they can be appended after all built-in
        // columns.
        for (ISvnFileTableColumn column : (List<ISvnFileTableColumn>) services.getFileTableColumns()) {
            SvnStatusTableColumn externalColumn = new SvnStatusTableColumn(column);
            svnColumns.add(externalColumn);
            // plugin columns that are not shown initially start hidden
            if (!externalColumn.isShowInitially()) {
                hiddenColumns.add(externalColumn);
            }
        }

        // Status, revision and conflict state always lead, followed by the two remote-only columns
        // when present, so column positions shift by two depending on repository availability.
        List columns = new ArrayList();
        columns.add(new StatusCellRenderer(settings, showRemoteColumns));
        columns.add(new RevisionColumn4());
        columns.add(new ConflictStateColumn());

        if (showRemoteColumns) {
            columns.add(new TreeConflictColumn());
            columns.add(new ChangeSetNameRenderer(ColumnLabels.getChangeSetLabel(), new WorkingCopyProvider(context)));
        }

        columns.add(lockColumn);
        columns.add(committedRevision);
        columns.add(committedDateColumn);
        columns.add(textDateColumn);
        columns.add(propertyDateColumn);
        columns.add(lastAuthorColumn);
        columns.add(mimeTypeColumn);
        columns.add(eolStyleColumn);
        columns.add(keywordsColumn);
        columns.add(needsLockColumn);
        columns.add(executableColumn);
        columns.add(new CopyFromColumn2(new LayoutAwareLabelProvider(context)));
        columns.add(fileExtensionColumn);
        // The model's tree column sits between the file extension and local date columns.
        columns.add(localizationBundle.getTreeColumn());
        columns.add(localDateColumn);
        columns.add(localAttributesColumn);
        columns.add(fileSizeColumn);

        if (showRemoteColumns) {
            columns.add(new ValueComparator(context.getLayoutProvider()));
        }

        // Plugin columns always come last, after the remote-only ValueComparator when that is
        // present.
        columns.addAll(svnColumns);

        final FilteredColumnModel result = FilteredColumnModel.create(columns, false);
        // Fifteen built-in columns start hidden, so by default only status, revision, conflict
        // state, copy-from, the tree column, the remote-only columns and the initially shown
        // plugin columns are visible.
        result.hide(localAttributesColumn);
        result.hide(committedDateColumn);
        result.hide(eolStyleColumn);
        result.hide(executableColumn);
        result.hide(fileExtensionColumn);
        result.hide(keywordsColumn);
        result.hide(lastAuthorColumn);
        result.hide(localDateColumn);
        result.hide(lockColumn);
        result.hide(needsLockColumn);
        result.hide(propertyDateColumn);
        result.hide(committedRevision);
        result.hide(fileSizeColumn);
        result.hide(textDateColumn);
        result.hide(mimeTypeColumn);

        for (Column hiddenColumn : (List<Column>) hiddenColumns) {
            result.hide(hiddenColumn);
        }

        // The four date columns are installed on a table built over the finished model, after all
        // hiding is done.
        final FileTable table = FileTable.create(result);
        committedDateColumn.install(table);
        localDateColumn.install(table);
        propertyDateColumn.install(table);
        textDateColumn.install(table);

        return result;
    }
}
