/*
 * Base panel for a log view, built from two halves placed in one vertical split pane. The top half
 * puts the host's view pane beside an HTML pane titled "Revision Info". The bottom half splits the
 * left and right panes built from the model's browser views. The constructor builds both halves
 * and a LogTableController but leaves the vertical split empty, so showTopOnly or showBoth must be
 * called before anything shows. Entry selections reach updateEntry, which passes the entry and its
 * location to the model. Divider moves in both inner splits are saved to dividerSettings, and the
 * stored positions are applied when those splits are built.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LogPanelBase extends AbstractBackgroundPanel {
    private final ViewPane leftPane;
    private final ViewPane rightPane;
    private final LogViewController model;
    private final ViewHost viewHost;
    /**
     * Package-visible so that the horizontal and vertical divider listeners can write moves back
     * to it.
     */
    final ViewSettings dividerSettings;
    private final JComponent topComponent;
    private final JComponent bottomComponent;
    private final JSplitPane splitPane;
    private final LogTableController logPanel;
    private final LogBatch context;

    /**
     * Gives the location to select for an entry. A null result makes updateEntry fall back to the
     * batch's default path.
     */
    public abstract RepositoryLocation getEntryRevision(@NotNull LogEntry entry);

    @NotNull
    public abstract List getEntries(boolean x0, boolean x1);

    /**
     * Read by LogTableController.getFilteredEntries to decide which multi and single flag
     * combinations return the panel's entries.
     */
    public abstract boolean hasFileSelection();

    @NotNull
    protected abstract EntrySelectionListener createSelectionHandler(@NotNull JEditorPane pane);

    @NotNull
    protected abstract String getEntryContent(@NotNull LogEntry entry);

    /**
     * Opens the panel in a window of its own, placed as the settings last stored it.
     */
    static void showPanel(LogPanelBase panel, ViewSettings settings, FrameFactory windowFactory) {
        DocumentWindow.open(panel, settings.getBounds(), windowFactory);
    }

    /**
     * Delegates unchanged to showPanel.
     */
    static void showWindow(LogPanelBase panel, ViewSettings settings, FrameFactory windowFactory) {
        showPanel(panel, settings, windowFactory);
    }

    protected LogPanelBase(
            @NotNull LogBatch context,
            @NotNull ViewHost viewHost,
            @NotNull LogActionContext actionContext,
            @NotNull ViewSettings dividerSettings,
            RepoPath repoUrl
    ) {
        super(RunnableManager.createDefault(), true, null);
        this.context = context;
        this.viewHost = viewHost;
        this.dividerSettings = dividerSettings;
        // Created before the panes because the tree pane, the details pane and the bottom split
        // are all built from its view.
        model = new LogViewController(context.getTarget(), actionContext.getLogSource());
        model.getView().setListener(actionContext.getContext().getFilter());

        // The one grid group and the one Events object are shared by every pane built below. The
        // same Events object goes to the controller, whose refresh listener reacts to its events.
        final TableGridGroup group = new TableGridGroup();
        final JEditorPane pane = UiUtils.createHtmlPane((Float) null);
        pane.addHyperlinkListener(new BrowserLauncher());
        pane.setBorder(new EmptyBorder(0, 0, 0, 0));
        viewHost.setSelectionListener(createSelectionHandler(pane));
        final Events events = new Events();
        final ViewPane viewPane = viewHost.createPanel(group, events);
        final PopupScrollPane scroll = PopupScrollPane.create(pane, new Dimension(150, 50));
        // createSplitPane also applies the stored horizontal divider location and starts saving
        // later moves.
        topComponent = createSplitPane(viewPane,
                ViewPane.create(LogText.getRevisionInfo(), null, scroll, Collections.singleton(pane), Collections.emptySet(), group, "commit-message", events));
        final BrowserViews v = model.getView();
        leftPane = Trees.createTree(v, group, null, events);
        rightPane = Trees.createDetails(v, group, null, events);
        // The stored vertical divider location is applied to this split before it is kept as the
        // bottom half.
        final JSplitPane split = SplitPanes.create(v.getTree(), v.getBottomView(), leftPane, rightPane);
        this.restoreDividerLocation(split);
        bottomComponent = split;
        // The pane has no components yet, so the body stays empty
        // until showTopOnly or showBoth sets them.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the top component, so the bottom half
        // keeps its size when the panel grows.
        splitPane.setResizeWeight(1.0);
        // Second call to setSelectionListener, this time with the adapter that routes selections
        // to updateEntry.
        viewHost.setSelectionListener(new EntrySelectionAdapter(this));
        // Built last because it takes this panel, the model and the finished panes. Its
        // constructor adds listeners to the model's table and tree and fires an initial change.
        logPanel = new LogTableController(context, this, model, actionContext, viewPane, leftPane, rightPane, events, repoUrl);
    }

    @Override
    protected final JComponent createBody() {
        return splitPane;
    }

    @Override
    protected void setBusy(boolean val) {
        logPanel.setEnabled(val);
    }

    @Override
    protected final void setContext(ValueSource valueSource) {
        // A non-null source is wrapped by the controller before the base class receives it, and
        // null passes through as null.
        super.setContext(valueSource != null ? logPanel.wrap(valueSource) : null);
    }

    protected final LogTableController getLogPanel() {
        return logPanel;
    }

    public final LogViewController getModel() {
        return model;
    }

    public final boolean isBottomShown() {
        // True only while the bottom half is attached, that is after showBoth and until the next
        // showTopOnly.
        return splitPane.getBottomComponent() == bottomComponent;
    }

    public final LogBatch getLogBatch() {
        return context;
    }

    public boolean isBottomVisible() {
        // Same test as isBottomShown, but this method is not final, so subclasses may override it.
        return splitPane.getBottomComponent() == bottomComponent;
    }

    public final void showTopOnly() {
        // The host is refreshed first when either bottom pane is active at the moment the bottom
        // half is removed.
        if (leftPane.isActive() || rightPane.isActive()) {
            viewHost.refresh();
        }

        // Each setter runs only when the component differs, so repeated calls leave the split pane
        // untouched.
        if (splitPane.getTopComponent() != topComponent) {
            splitPane.setTopComponent(topComponent);
        }
        if (splitPane.getBottomComponent() != null) {

            splitPane.setBottomComponent(null);
        }

    }

    public final void showBoth() {
        if (splitPane.getTopComponent() != topComponent) {
            splitPane.setTopComponent(topComponent);
        }
        if (splitPane.getBottomComponent() != bottomComponent) {
            splitPane.setBottomComponent(bottomComponent);
        }
    }

    protected final void showEntry(@Nullable LogEntry entry, JEditorPane editor) {
        if (entry != null) {
            // A null entry clears the editor. In both cases the caret then goes to position 0, so
            // the content is shown from its start.
            editor.setText(this.getEntryContent(entry));
        } else {
            editor.setText(null);
        }

        editor.setCaretPosition(0);
    }

    /**
     * A stored location of 0 or less keeps Swing's default
     * divider, and every later move is written back to dividerSettings.
     */
    private JSplitPane createSplitPane(JComponent top, JComponent bottom) {
        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, top, bottom);
        // A resize weight of 1.0 gives extra width to the left component, the host's view pane.
        split.setResizeWeight(1.0);
        final int location = dividerSettings.getHorizontalDivider();
        if (location > 0) {
            split.setDividerLocation(location);
        }
        // The listener is added after the stored location is applied, so the restore itself is not
        // written back.
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new HorizontalDividerListener(this, split));
        return split;
    }

    private void restoreDividerLocation(JSplitPane split) {
        // Follows the same rule for the vertical divider: a stored 0 leaves the default position,
        // while 240 moves the divider to 240 pixels.
        final int location = dividerSettings.getVerticalDivider();
        if (location > 0) {
            split.setDividerLocation(location);
        }
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new VerticalDividerListener(this, split));
    }

    void updateEntry(LogEntry entry) {
        // A null entry, or a null result from getEntryRevision, selects the batch's default path
        // instead. For example, a null entry is passed to the model together with the default
        // path.
        final RepositoryLocation location = entry != null ? getEntryRevision(entry) : null;
        model.setSelection(entry, location != null ? location : context.getDefaultPath());
    }
}
