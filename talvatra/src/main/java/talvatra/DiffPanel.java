/*
 * Creates and wires every part of the diff view: both viewports with their scroll companions, the
 * focus controller, the connector, the link resolver, one block handler per pane, and the content
 * panel that the current layout is built into. Both editors start disabled. setDiffData installs
 * the documents, enables each editor according to the CompareView, updates the actions and hands a
 * new DiffLoadTask to the DocumentChangeTrigger. refresh then refreshes both editors and notifies
 * that trigger. A layout change rebuilds the content panel and tells every registered
 * LayoutAction.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Window;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two-pane diff view with synchronized scrolling and document connector.
 * Provides "apply" actions for transferring changes between documents.
 * 
 * Combines two {@link TextViewport}s, a {@link ConnectorPanel} rendering
 * the links between corresponding diff regions, layouting and a
 * {@link LinkResolver}.
 */
public final class DiffPanel {
    private final @NotNull JComponent leftHeader;
    private final @NotNull JComponent rightHeader;

    private final @NotNull TextViewport leftPane;
    private final @NotNull ViewportScroll leftScroll;
    private final @NotNull TextViewport rightPane;
    private final @NotNull ViewportScroll rightScroll;
    final @NotNull FocusGroup controller;
    private final @NotNull ConnectorPanel connector;
    private final @NotNull LinkResolver highlighter;
    private final @NotNull DiffBlockHandler leftHandler;
    private final @NotNull DiffBlockHandler rightHandler;
    private final @NotNull LayoutPanel contentPanel;

    private @NotNull DiffLayout layout;
    private final @NotNull HistorySource actions;
    private final @NotNull ViewportSynchronizer updateGuard;
    private final @NotNull CompareEditorSettings context;
    private final @NotNull Selectable settings;
    private final @NotNull ActionContext2 documentFactory;

    /**
     * Null until setDiffData is first called.
     */
    private @Nullable CompareView diffData;
    private final @NotNull DocumentChangeTrigger updateScheduler;
    /**
     * Null before the first setDiffData; each later call replaces it.
     */
    private @Nullable DiffLoadTask pendingLoad;
    /**
     * Holds LayoutAction instances. As a set it ignores duplicates and has no defined notification
     * order.
     */
    private final @NotNull Set layoutListeners = new HashSet();

    public DiffPanel(final @NotNull JComponent leftHeader, final @NotNull JComponent rightHeader, final @NotNull CompareEditorSettings context, final @NotNull EditorFontSettings fontSettings, final @NotNull ColorScheme colorScheme, final @NotNull ActionSettings actionSettings, final @NotNull Selectable settings, final boolean leftRibbon, final boolean rightRibbon, final @NotNull ActionContext2 documentFactory) {
        super();
        this.contentPanel = new LayoutPanel();

        this.leftHeader = leftHeader;
        this.rightHeader = rightHeader;
        this.context = context;
        this.settings = settings;
        this.documentFactory = documentFactory;

        final TextEditorContext editorContext = new TextEditorContext(context.getTextSettings(), fontSettings, colorScheme);
        this.leftPane = TextViewport.create(editorContext, actionSettings);
        // Both editors stay disabled until setDiffData enables each from the CompareView's
        // editable flags.
        this.leftPane.getEditor().setEnabled(false);
        this.leftScroll = new ViewportScroll(this.leftPane);
        this.leftPane.getEditor().initialize();
        UiUtils.setFixedSize(this.leftPane.getScrollPane(), new Dimension(100, 100));

        this.rightPane = TextViewport.createScrolled(editorContext, actionSettings);
        this.rightPane.getEditor().setEnabled(false);
        this.rightScroll = new ViewportScroll(this.rightPane);
        this.rightPane.getEditor().initialize();
        UiUtils.setFixedSize(this.rightPane.getScrollPane(), new Dimension(100, 100));


        // Each editor gets a menu entry with itself as source and the other editor as target;
        // "Apply Right" has the left editor as source and forward true.
        addApplyAction(this.leftPane.getEditor(), this.rightPane.getEditor(), "Apply Right", true);
        addApplyAction(this.rightPane.getEditor(), this.leftPane.getEditor(), "Apply Left", false);

        this.controller = new FocusGroup(this.leftPane, this.rightPane);

        this.connector = new ConnectorPanel(this.leftPane, this.rightPane, settings, leftRibbon, rightRibbon);
        this.actions = HistorySource.create(new PositionResolver(), this.controller);

        this.highlighter = DiffLinkResolver.create(this.controller);
        this.updateGuard = new ViewportSynchronizer(this.highlighter);

        // The mouse wheel over the connector strip steps the active pane between diff regions.
        DiffWheelListener.install(this.connector, this.controller);

        this.leftHandler = new DiffBlockHandler(this, this.leftPane);
        this.rightHandler = new DiffBlockHandler(this, this.rightPane);

        this.updateScheduler = new DocumentChangeTrigger(this.highlighter, 250);
        // setLayout runs last because createLayout reads the headers, scrolls, panes and
        // connector, which must all be assigned by then.
        setLayout(DiffLayout.SINGLE_LAYOUT);
    }

    public LinkResolver getHighlighter() {
        return this.highlighter;
    }

    public FocusGroup getController() {
        return this.controller;
    }

    public TextViewport getLeftPane() {
        return this.leftPane;
    }

    public TextEditor getLeftEditor() {
        return this.leftPane.getEditor();
    }

    public TextViewport getRightPane() {
        return this.rightPane;
    }

    public TextEditor getRightEditor() {
        return this.rightPane.getEditor();
    }

    public ViewportScroll getLeftScroll() {
        return this.leftScroll;
    }

    public ViewportScroll getRightScroll() {
        return this.rightScroll;
    }

    public ConnectorPanel getConnector() {
        return this.connector;
    }

    public DiffBlockHandler getLeftHandler() {
        return this.leftHandler;
    }

    public DiffBlockHandler getRightHandler() {
        return this.rightHandler;
    }

    public @Nullable CompareView getDiffData() {
        return this.diffData;
    }

    /**
     * One listener goes on both editors, then it is called with (0, 0) so it has a state before
     * any caret moves.
     */
    public void syncCarets(final RangeListener listener) {
        final CaretSyncListener caretListener = new CaretSyncListener(this, listener);
        leftPane.getEditor().addCaretListener(caretListener);
        rightPane.getEditor().addCaretListener(caretListener);
        listener.onRangeChanged(0, 0);
    }

    public CompareEditorSettings getContext() {
        return this.context;
    }

    public void setDiffData(final @NotNull CompareView diffData) {
        this.diffData = diffData;

        // The synchronizer is suppressed while both documents and enabled flags change, and the
        // finally block resumes it even if a setter throws.
        this.updateGuard.suppress();
        try {
            this.leftPane.setEditorDocument(diffData.getLeftDocument());
            this.rightPane.setEditorDocument(diffData.getRightDocument());
            this.leftPane.getEditor().setEnabled(diffData.isLeftEditable());
            this.rightPane.getEditor().setEnabled(diffData.isRightEditable());
        } finally {
            this.updateGuard.resume();
        }

        this.actions.updateActions();

        // Each call creates a new task for the trigger. Cancelling the previous one is left to
        // cancelPendingLoad.
        this.pendingLoad = new DiffLoadTask(this, diffData, this.context, this.documentFactory);
        this.updateScheduler.setCallback(this.pendingLoad);
    }

    public Selectable getSettings() {
        return this.settings;
    }

    /**
     * Rebuilds the content on every call: the new layout re-adds the shared headers, scrolls and
     * panes to a new container. The window is repainted only when the panel is already in one.
     * Every registered LayoutAction then updates its selected state.
     */
    public void setLayout(final DiffLayout diffLayout) {
        layout = diffLayout;
        contentPanel.removeAll();
        contentPanel.setContent(diffLayout.createLayout(this));
        contentPanel.revalidate();
        final Window w = UiUtils.getWindow(contentPanel);
        if (w != null) {
            w.repaint();
        }

        for (final Iterator iterator = layoutListeners.iterator(); iterator.hasNext();) {
            final LayoutAction action = (LayoutAction)iterator.next();
            action.onLayoutChanged(diffLayout);
        }
    }

    public JComponent getContentPanel() {
        return contentPanel;
    }

    JComponent getLeftHeader() {
        return leftHeader;
    }

    JComponent getRightHeader() {
        return rightHeader;
    }

    public ViewportSynchronizer getUpdateGuard() {
        return this.updateGuard;
    }

    public Action2 getSingleLayoutAction() {
        return this.actions.getSingleLayoutAction();
    }

    public Action2 getSplitLayoutAction() {
        return this.actions.getSplitLayoutAction();
    }

    /**
     * Refreshes both editors' state, then notifies the trigger that holds the load task set by
     * setDiffData.
     */
    public void refresh() {
        this.leftPane.getEditor().refreshState();
        this.rightPane.getEditor().refreshState();
        this.updateScheduler.notifyChange();
    }

    /**
     * Reports the current layout to the listener at once, so its selected state is right from the
     * moment it registers; a null listener fails the check.
     */
    public void addLayoutListener(final LayoutAction listener) {
        Preconditions.checkNotNull(listener);
        layoutListeners.add(listener);
        listener.onLayoutChanged(layout);
    }

    /**
     * Cancels only the most recent task, and does nothing before the first setDiffData.
     */
    public void cancelPendingLoad() {
        if (this.pendingLoad != null)
            this.pendingLoad.cancel();
    }

    private void addApplyAction(final TextEditor src, final TextEditor dest, final String label, final boolean forward) {
        src.addMenuContributor(new ApplyActionHandler(this, src, dest, label, forward));
    }
}
