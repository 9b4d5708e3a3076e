/*
 * Drives a compare preview for the file table and docks it as a "Changes" tool window. The
 * constructor builds that window from the inherited editor panel and preview log, then subscribes
 * to table selection, a refresh registry and this preview's own listeners; detach undoes the first
 * two. updateSelection shows the selected entry or clears the preview. loadPage steps through
 * rows, skipping statuses outside the selectable set, and selects the row it lands on. Each shown
 * entry is loaded by a DiffLoader using the project's text settings, and onValue retitles the
 * window.
 */
package talvatra;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;

/**
 * Compare preview for the file table. Stepping only stops at conflict, merged, replaced or
 * modified rows.
 */
public class ChangesToolPanel extends ComparePreview implements ChangeListener2, ValueListener {
    /**
     * Rows whose working status is outside this set are passed over by loadPage.
     */
    private static final Set selectableStatuses = NodeStatus3.setOf(NodeStatus3.conflict, NodeStatus3.merged,
            NodeStatus3.replaced, NodeStatus3.modified);

    private final ClientContext settings;
    private final SettingsProvider3 settingsProvider;
    private final BrowserViews view;
    private final ListenerRegistry refreshRegistry;
    /**
     * refreshCurrent brings this window's component to the front instead of reloading content.
     */
    private final DockableDescriptor toolWindow;
    /**
     * Kept so detach removes the same instance that the constructor added.
     */
    private final ChangesSelectionListener selectionListener;

    public static void selectAndReveal(final TreeComponent table, final Object entry) {
        final int viewRow = SelectionUtils.getRows(table).indexOf(entry);
        // The cast requires the table's selection model to be a DefaultListSelectionModel.
        final DefaultListSelectionModel model = (DefaultListSelectionModel) table.getSelectionModel();
        // For a row that is already selected, only the lead moves, so a multi-row selection stays
        // intact.
        if (model.isSelectedIndex(viewRow)) {
            model.moveLeadSelectionIndex(viewRow);
        } else {
            model.setSelectionInterval(viewRow, viewRow);
        }
        SelectionUtils.selectItems(table, Collections.singleton(entry));
    }

    public ChangesToolPanel(final CompareEditorSettings compareSettings,
                            final GlobalTextSettings textSettings,
                            final ClientContext settings, final SettingsProvider3 settingsProvider,
                            final BrowserViews view, final Base acceleratorSource,
                            final ListenerRegistry refreshRegistry) {
        super(compareSettings, textSettings, acceleratorSource);
        this.settings = settings;
        this.settingsProvider = settingsProvider;
        this.view = view;
        this.refreshRegistry = refreshRegistry;
        // Needs the inherited result holder and preview log, so it runs only after the super call.
        this.toolWindow = createToolWindow(getPreviewLog());

        this.selectionListener = new ChangesSelectionListener(this, view);
        // detach removes the listener from whatever selection model the table holds then, so both
        // calls must see the same model.
        view.getTable().getSelectionModel().addListSelectionListener(this.selectionListener);
        refreshRegistry.addListener(this);
        addListener(this);
    }

    @Override
    protected ConflictEntry loadPage(final int i) {
        ConflictEntry result;

        final TreeComponent table = this.view.getTable();

        int selectedCount = table.getSelectedRowCount();
        if (selectedCount == 0) {
            return null;
        }

        List rows;
        // With one selected row, stepping covers all rows. With several, it covers only the
        // selected ones.
        if (selectedCount == 1) {
            rows = SelectionUtils.getRows(table);
        } else {
            rows = SelectionUtils.getSelectedRows(table);
        }

        int index = rows.indexOf(getCurrent());
        // Returns null when the current entry is not in the list.
        if (index < 0) {
            return null;
        }

        final int maxIndex = rows.size() - 1;

        for (; ;) {
            index += i;
            if (!Ranges.isBetween(0L, index, maxIndex)) {
                // Running off either end returns null without touching the selection.
                return null;
            }

            // The cast requires every row to be a ConflictEntry.
            result = (ConflictEntry) rows.get(index);
            if (selectableStatuses.contains(result.getWorkingStatus())) {
                break;
            }
        }

        selectAndReveal(table, result);
        return result;
    }

    public final void onChange() {
        // Called by the refresh registry this panel joined in the constructor.
        getResultHolder().refreshEditors();
    }

    @Override
    public final void refreshCurrent() {
        UiUtils.bringToFront((Component) this.toolWindow.getComponent());
    }

    protected ContentProvider createLoader(final ConflictEntry entry) {
        final ProjectSettings c = this.settingsProvider.getSettings();
        // Without project settings, a fresh EncodingProperty is used.
        final EncodingProperty t = c != null ? c.getTextFileSettings() : new EncodingProperty();
        return new DiffLoader(entry.getLocation(), t, this.settings.getClientProvider());
    }

    public void updateTitle(final ConflictEntry entry) {
        // A null entry gives the plain title. Otherwise the title reads, for example, "Changes for
        // a.txt".
        this.toolWindow.setTitle(entry != null ? "Changes for " + entry.getName() : "Changes");
    }

    public void detach() {
        // Both the refresh listener and the table selection listener are removed.
        this.refreshRegistry.removeListener(this);
        this.view.getTable().getSelectionModel().removeListSelectionListener(this.selectionListener);
    }

    public final DockableDescriptor getToolWindow() {
        return this.toolWindow;
    }

    private DockableDescriptor createToolWindow(final ToolBar previewLog) {
        final CompareEditorPanel editorPanel = getResultHolder();
        // The key carries the editor panel's watched components and an empty second set.
        final DockKey key = new DockKey("changes", editorPanel.getWatchedComponents(), Collections.emptySet());
        return new DockableDescriptor("Changes", editorPanel.getComponent(), key, previewLog);
    }

    final void updateSelection() {
        final FileTable table = view.getTable();
        // With no selection, the preview is cleared with null.
        show(table.getSelectedRowCount() > 0 ? (ConflictEntry) SelectionUtils.getSelectedItem(table) : null, true);
    }

    @Override
    protected ContentProvider createPacket(final Object entry) {
        // Bridges the generic hook to createLoader, so a non-ConflictEntry throws
        // ClassCastException.
        return createLoader((ConflictEntry) entry);
    }

    public void onValue(Object o) {
        updateTitle((ConflictEntry) o);
    }
}
