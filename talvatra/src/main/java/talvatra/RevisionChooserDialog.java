/*
 * Dialog that lists log revisions in a filterable, sortable table and lets the user pick one
 * revision or, in multi-select mode, several. setup must be called before the window opens,
 * because it fixes the target location, peg path, branch/tag resolver and formatters that
 * onWindowOpened and refresh read. On opening, the dialog shows any list from RevisionCache that
 * matches the target and, unless that list is non-empty and marked mergeable, asks the
 * LogCacheController to load the log. onStart and onFinish bracket a load: they lock and unlock
 * the peg selector and refresh button and start and stop the refresh icon blinking. The dialog is
 * also the message and label formatter for its own columns, delegating to the formatters supplied
 * in setup.
 */
package talvatra;

import com.miratra.q.gui.layout.UISpacings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

final class RevisionChooserDialog extends TaskDialog implements MessageFormatter, StatusListener, LabelProvider2 {
    private final RevisionCache mergeCache;
    private final RevisionSelectorPanel pegRevisionSelector;
    private final FilteredColumnModel revisionTable;
    /**
     * Package-visible so RefreshIconHandler can swap its icon while blinking.
     */
    final JButton refreshButton;
    private final IconBlinker refreshIconHolder;
    private final RevisionStatusProvider revisionStatus;
    private final PopupButton optionsPanel;
    private final LogCacheController revisionLoader;
    private final EntryBuffer revisionFetcher;
    private final StopOnCopyAction stopOnCopyAction;
    private final ListFilter listFilter;
    private final SelectionManager selectionManager;
    /**
     * Decides both the OK enablement rule and which selection getter answers: getSelectedRevision
     * and getSelectedRevisionName in single-select mode, getSelectedRangeText in multi-select
     * mode.
     */
    private final boolean multiSelect;
    private final Action2 refreshAction;
    private RevisionLocation target;
    private RepositoryLocation peg;
    private BranchTagResolver revisionInfo;
    /**
     * Null until setup, and while null, format returns messages unchanged.
     */
    private MessageFormatter parentFormatter;
    /**
     * PathFormatter2.DEFAULT until setup replaces it.
     */
    private LabelProvider2 formatter;

    public RevisionChooserDialog(RevisionCache mergeCache, RevisionChooserContext context, ValueSource shortcutVerifier, RevisionStatusProvider revisionStatusProvider, boolean multiSelect) {
        super("Select a revision", "To find a revision by its commit message, start typing.");
        this.multiSelect = multiSelect;
        this.pegRevisionSelector = RevisionSelectorPanel.createWithText("Browse Revisions at", "Peg Revision");
        this.mergeCache = mergeCache;
        this.revisionStatus = revisionStatusProvider;
        // The dialog is passed twice, as message formatter and as label formatter, so the columns
        // format through whatever setup installs later.
        List columns = createColumns(this, this, context.getRevisionModel(), this.revisionStatus);
        this.revisionTable = createTable(columns);
        this.optionsPanel = new PopupButton("Options");
        this.formatter = PathFormatter2.DEFAULT;
        this.revisionFetcher = new EntryBuffer(this.revisionTable, mergeCache, this.revisionStatus);
        this.revisionLoader = new LogCacheController(context.getClientContext(), context.getSettings(), context.getRevisionCache(), shortcutVerifier, this.revisionStatus, this, this.revisionFetcher);
        FileTable table = FileTable.create(this.revisionTable);
        // Sorts by the first column, which createColumns makes the revision column.
        table.sortBy(0, false);
        this.listFilter = new ListFilter(columns, table);
        this.selectionManager = context.getSelectionManager();
        // The filter and column model registered here are unregistered again in close.
        this.selectionManager.register(table, true);
        this.selectionManager.register(this.revisionTable);
        this.selectionManager.register(this.listFilter);
        TableBinder.bind(table, new BrowserLauncher(), StatusBar.forTable(table));
        TableRowFinder.install(table, new RevisionListModel(this, table));
        DoubleClickAdapter.install(table, getOkAction());
        this.refreshAction = new RefreshAction5(this, "Refresh");
        this.refreshButton = ButtonFactory.createButton(this.refreshAction);
        // The button is sized once with the empty spinner icon in place and then cleared, so it
        // keeps that size when blink icons come and go.
        Icon emptyIcon = SpinnerIcons.getEmptyIcon();
        this.refreshButton.setIcon(emptyIcon);
        UiUtils.fixCurrentSize(this.refreshButton);
        this.refreshButton.setIcon(null);
        this.refreshIconHolder = new RefreshIconHandler(this, emptyIcon);
        setTitle(RevisionStrings.getRevisionsTitle(""));
        getOkAction().setName(RevisionStrings.getSelectButtonText());
        this.stopOnCopyAction = new StopOnCopyAction(this.revisionLoader);
        // Re-evaluates the OK action on every selection change.
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener3(this));
        this.pegRevisionSelector.register(getRegistrar());
        // With nothing selected yet, this leaves the OK action inactive in both modes.
        updateActionState();
    }

    @Override
    public String format(RepositoryLocation path, String message, boolean captionMode) {
        // The captionMode argument is ignored: the parent formatter is always called with false,
        // and without one the message is returned as is.
        return this.parentFormatter != null ? this.parentFormatter.format(path, message, false) : message;
    }

    @Override
    public String formatRevision(RepositoryLocation path) {
        return this.formatter.formatRevision(path);
    }

    @Override
    public String formatRevision(RepositoryLocation path, Long revision) {
        return this.formatter.formatRevision(path, revision);
    }

    @Override
    public void onStart() {
        // onFinish undoes each of these steps in reverse.
        this.pegRevisionSelector.setEnabledState(false);
        this.refreshButton.setEnabled(false);
        this.refreshIconHolder.setBlinking(true);
    }

    @Override
    public void setBusy(boolean busy) {
        // The stop-on-copy option is enabled only while busy is true.
        this.stopOnCopyAction.setEnabled(busy);
    }

    @Override
    public void onFinish() {
        this.refreshIconHolder.setBlinking(false);
        // After the blinking stops, the icon is cleared so the button is left without one, as
        // after construction.
        this.refreshButton.setIcon(null);
        this.refreshButton.setEnabled(true);
        this.pegRevisionSelector.setEnabledState(true);
    }

    @Override
    protected JComponent createContentPanel() {
        LayoutContext layout = LayoutContext.create();
        this.pegRevisionSelector.addTo(layout);
        layout.add(this.refreshButton);
        layout.layout();
        JComponent treePanel = ChangeDetailPanel.createScrollPane(this.revisionTable.getTable(), 5, 10, 300, 500);
        // Two grid variants. Without options, five columns with the refresh button in column 4.
        // With options, two more columns, with the options button in column 6. Either way the
        // table goes in row 2, with a last argument matching the column count.
        if (this.optionsPanel.getAction().isEmpty()) {
            EditorLayouts layouts = new EditorLayouts();
            layouts.addColumnNoStretch();
            layouts.addColumnBetweenEditorComponents();
            layouts.addColumnNoStretch();
            layouts.addColumnStretchOnResize(UISpacings.getInstance().getGapX());
            layouts.addColumnNoStretch();
            layouts.addRowNoStretch();
            layouts.addRowBetweenComponents();
            layouts.addRowStretchOnResize();
            layouts.addEditor(this.pegRevisionSelector, 0, 0);
            layouts.addComponent(this.refreshButton, 0, 4);
            layouts.addComponent(treePanel, 2, 0, 1, 5);
            JComponent container = layouts.getContainer();
            if (container != null) {
                return container;
            }
        } else {
            EditorLayouts layouts = new EditorLayouts();
            layouts.addColumnNoStretch();
            layouts.addColumnBetweenEditorComponents();
            layouts.addColumnNoStretch();
            layouts.addColumnStretchOnResize(UISpacings.getInstance().getGapX());
            layouts.addColumnNoStretch();
            layouts.addColumnBetweenComponents();
            layouts.addColumnNoStretch();
            layouts.addRowNoStretch();
            layouts.addRowBetweenComponents();
            layouts.addRowStretchOnResize();
            layouts.addEditor(this.pegRevisionSelector, 0, 0);
            layouts.addComponent(this.refreshButton, 0, 4);
            layouts.addComponent(this.optionsPanel.createButton(), 0, 6);
            layouts.addComponent(treePanel, 2, 0, 1, 7);
            JComponent container = layouts.getContainer();
            if (container != null) {
                return container;
            }
        }
        // Reached only when the layout yields no container.
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @Override
    protected void updateButtons(boolean active) {
        // Refresh availability follows the dialog's active state.
        this.refreshAction.setActive(active);
    }

    @Override
    protected void onWindowOpened() {
        super.onWindowOpened();
        // A list cached for a different target gives null, and then nothing is preloaded.
        List<ChangeEntry> cachedRevisions = this.mergeCache.getRevisions(this.target);
        boolean mergeable = this.mergeCache.isMergeable();
        if (cachedRevisions != null) {
            this.revisionTable.setRows(cachedRevisions);
        }
        // Loading is skipped only when the cache held a non-empty list for this target that was
        // stored as mergeable; in that case, with a status provider, only a cache update is
        // scheduled. E.g. a cached empty list, or one stored as not mergeable, still leads to a
        // full log load.
        if (cachedRevisions != null && cachedRevisions.size() > 0 && mergeable) {
            if (this.revisionStatus != null) {
                this.revisionLoader.scheduleCacheUpdate();
            }
            this.revisionTable.getTable().requestFocusInWindow();
            return;
        }
        try {
            // Sets the loader target again from the values given in setup before loading.
            this.revisionLoader.setTarget(this.peg, this.revisionInfo);
            // Combines the target location with the selector's peg revision and passes any cached
            // rows along.
            this.revisionLoader.updateLog(RevisionLocation.ofNullable(this.target.getLocation(), this.pegRevisionSelector.parseRevision("")), cachedRevisions);
        } catch (ValidationException e) {
            // A validation failure here is rethrown as UnexpectedStateException.
            throw new UnexpectedStateException();
        }
    }

    @Override
    protected void close(int exitCode) {
        // Pending loads are cancelled after the base close has run.
        super.close(exitCode);
        this.revisionLoader.cancelActive();
        this.selectionManager.register((FileTable) this.revisionTable.getTable());
        this.selectionManager.unregister(this.revisionTable);
        this.selectionManager.unregister(this.listFilter);
    }

    public Long getSelectedRevision() {
        ChangeEntry entry = getSelectedEntry();
        // Null in multi-select mode or when nothing is selected.
        return entry == null ? null : new Long(entry.getLocation().getRevisionNumber());
    }

    public String getSelectedRevisionName() {
        ChangeEntry entry = getSelectedEntry();
        // Null in the same cases as getSelectedRevision.
        return entry == null ? null : entry.getLocation().getMessage();
    }

    // Collapses runs of consecutive selected revisions into ranges.
    public String getSelectedRangeText() {
        // Returns null in single-select mode or when nothing is selected.
        if (!this.multiSelect) {
            return null;
        }
        List selected = SelectionUtils.getSelectedRows(this.revisionTable.getTable());
        if (selected.isEmpty()) {
            return null;
        }
        Set selectedRevisions = new HashSet(selected.size());
        Iterator iterator = selected.iterator();
        while (iterator.hasNext()) {
            selectedRevisions.add(new Long(((ChangeEntry) iterator.next()).getLocation().getRevisionNumber()));
        }
        // Runs are measured against all table rows in ascending revision order, so selected
        // revisions form one range only when no unselected row lies between them.
        List<ChangeEntry> rows = this.revisionTable.getRows();
        List orderedRevisions = new ArrayList(rows.size());
        for (ChangeEntry entry : rows) {
            orderedRevisions.add(new Long(entry.getLocation().getRevisionNumber()));
        }
        Collections.sort(orderedRevisions);
        ArrayList ranges = new ArrayList();
        Long from = null;
        Long to = null;
        // E.g. rows 3, 4, 5, 7 and 8 with 3, 4, 5 and 8 selected give ranges 3-5 and 8-8, because
        // row 7 closes the first run.
        for (Long revision : (List<Long>) orderedRevisions) {
            if (selectedRevisions.contains(revision)) {
                to = revision;
                if (from == null) {
                    from = revision;
                }
            } else {
                addRange(from, to, ranges);
                from = null;
                to = null;
            }
        }
        // Flushes a run that reaches the highest revision.
        addRange(from, to, ranges);
        return RevisionRange3.toRangeString(ranges);
    }

    public Revision2 getPegRevision() {
        // Null when the selector holds no revision value.
        Long value = this.pegRevisionSelector.getRevisionValue();
        return value != null ? Revision2.of(value) : null;
    }

    /**
     * Must run before the dialog opens. The title is built with the formatter argument, and the
     * peg selector is preloaded with the target's revision.
     */
    public void setup(RevisionLocation target, RepositoryLocation peg, BranchTagResolver revisionInfo, LabelProvider2 formatter, MessageFormatter contextFormatter) {
        this.target = target;
        this.peg = peg;
        this.revisionInfo = revisionInfo;
        this.parentFormatter = contextFormatter;
        this.formatter = formatter;
        setTitle(RevisionStrings.getRevisionsTitle(formatter.formatRevision(target.getLocation())));
        this.pegRevisionSelector.setRevisionValue(target.getRevision());
        this.revisionLoader.setTarget(this.peg, this.revisionInfo);
    }

    public void refreshRevisions() {
        // Only schedules work in the EntryBuffer; the log is not reloaded.
        this.revisionFetcher.schedule();
    }

    public void addAction(Action2 action) {
        // createContentPanel checks whether this menu is empty to decide whether to show the
        // options button.
        this.optionsPanel.getAction().addAction(action);
    }

    public void showOptions() {
        // Places the stop-on-copy option between two separators in the options menu.
        this.optionsPanel.getAction().addSeparator();
        this.optionsPanel.getAction().addAction(this.stopOnCopyAction);
        this.optionsPanel.getAction().addSeparator();
    }

    public void disposeOptions() {
        // Cuts the action's link to the loader.
        this.stopOnCopyAction.detach();
    }

    /**
     * Unlike onWindowOpened, this always reloads: it refreshes from the cache for the parsed peg
     * location and then runs updateLog with no preset rows.
     */
    final void refresh() {
        Long peggedRevision;
        try {
            peggedRevision = this.pegRevisionSelector.parseRevision("");
        } catch (ValidationException e) {
            throw new UnexpectedStateException();
        }
        RevisionLocation marker = RevisionLocation.ofNullable(this.target.getLocation(), peggedRevision);
        this.revisionLoader.refreshFromCache(marker);
        this.revisionLoader.updateLog(marker, null);
    }

    private ChangeEntry getSelectedEntry() {
        // In multi-select mode the single-entry getters answer null, and getSelectedRangeText is
        // used instead.
        if (this.multiSelect) {
            return null;
        }
        return (ChangeEntry) SelectionUtils.getFirstSelected(this.revisionTable.getTable());
    }

    final void updateActionState() {
        int selectionCount = this.revisionTable.getTable().getSelectedRowCount();
        // Single-select needs exactly one row and multi-select at least one; e.g. two selected
        // rows enable OK only in multi-select mode.
        getOkAction().setActive(this.multiSelect ? selectionCount > 0 : selectionCount == 1);
    }

    private void addRange(Long from, Long to, List ranges) {
        // from and to are null together or set together, since a run in progress always sets both.
        if (from == null) {
            Preconditions.checkArgument(to == null);
            return;
        }
        Preconditions.checkNotNull(to);
        ranges.add(new RevisionRange3(from, to));
    }

    /**
     * The column order is fixed as revision, message, date, author, path, and the constructor's
     * sort on column 0 relies on it.
     */
    private static List createColumns(MessageFormatter parentFormatter, LabelProvider2 formatter, DateFormatProvider model, RevisionStatusProvider revisionStatusProvider) {
        if (formatter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (model == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            List columns = new ArrayList();
            columns.add(new RevisionCellRenderer(revisionStatusProvider));
            columns.add(new CommitMessageColumn(parentFormatter));
            columns.add(new DateColumn2(model));
            columns.add(new AuthorColumn());
            columns.add(new PathColumn2(formatter));
            return columns;
        }
    }

    private static FilteredColumnModel createTable(List columns) {
        FilteredColumnModel table = FilteredColumnModel.create(columns, false);
        // Keeps the selected revisions, by revision number, across filter changes.
        table.addListener(new SelectedRevisionsHandler());
        return table;
    }
}
