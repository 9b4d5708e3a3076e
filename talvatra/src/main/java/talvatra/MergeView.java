/*
 * Owns the three text viewports of a merge window (left, merge and right), their view strips, the
 * two connector panels, and the current MergeLayout that arranges them in one container. load()
 * binds a MergeState: it swaps in the state's documents and installs a ViewController as the
 * change trigger's callback, which later refresh() calls notify. setLayout rebuilds the container
 * and then tells each registered LayoutSelectAction.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public final class MergeView implements ViewRefresher, Refreshable {
    /**
     * Raw set of LayoutSelectAction; adding the same action again keeps a single entry.
     */
    private final Set listeners = new HashSet();
    private final ExpanderPanel container;
    private final TextViewport leftPane;
    private final JComponent leftComponent;
    private final ViewportView leftView;
    private final TextViewport mergePane;
    private final JComponent mergeComponent;
    private final ViewportView mergeView;
    private final TextViewport rightPane;
    private final JComponent rightComponent;
    private final ViewportView rightView;
    private final MergeConnectorPanel leftConnector;
    private final MergeConnectorPanel rightConnector;
    private final FocusGroup selectionModel;
    private final DocumentChangeTrigger layoutUpdater;
    private final MergeSettings store;
    private final Selectable context;
    private final ViewportSynchronizer scrollHandler;
    private final ActionContext2 sessionOptions;
    /**
     * state and mergeRunner stay null until load() runs, and cancelMerge() checks for that.
     */
    private MergeState state;
    private MergeLayout layout;
    private ViewController mergeRunner;

    public MergeView(JComponent leftComponent, JComponent mergeComponent, JComponent rightComponent, MergeSettings store, EditorFontSettings fontSettings, ColorScheme colors, ActionSettings actionSettings, Selectable context, ActionContext2 sessionOptions) {
        // sessionOptions is checked by hand and throws IllegalArgumentException, while store and
        // context go through Preconditions.
        if (sessionOptions == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        container = new ExpanderPanel();
        this.sessionOptions = sessionOptions;
        this.store = Preconditions.checkNotNull(store);
        this.context = Preconditions.checkNotNull(context);
        // One editor context, built from the compare settings, serves all three panes.
        TextEditorContext editorContext = new TextEditorContext(store.getCompareSettings().getSettings(), fontSettings, colors);
        leftPane = TextViewport.create(editorContext, actionSettings);
        leftView = new ViewportView(leftPane);
        this.leftComponent = leftComponent;
        mergePane = TextViewport.createScrolled(editorContext, actionSettings);
        mergeView = new ViewportView(mergePane);
        this.mergeComponent = mergeComponent;
        rightPane = TextViewport.createScrolled(editorContext, actionSettings);
        rightView = new ViewportView(rightPane);
        this.rightComponent = rightComponent;
        selectionModel = new FocusGroup(leftPane, mergePane, rightPane);
        // The left connector pairs the left pane (children) with the right pane (parents). The
        // right connector pairs the merge pane with the same right pane, which holds the parent
        // blocks.
        leftConnector = new MergeConnectorPanel(leftPane, rightPane, true, context);
        rightConnector = new MergeConnectorPanel(mergePane, rightPane, false, context);
        scrollHandler = new ViewportSynchronizer(this);
        leftPane.getEditor().install();
        mergePane.getEditor().install();
        rightPane.getEditor().install();
        // Each scroll pane gets the same fixed size of 250 by 200.
        UiUtils.setFixedSize(leftPane.getScrollPane(), new Dimension(250, 200));
        UiUtils.setFixedSize(mergePane.getScrollPane(), new Dimension(250, 200));
        UiUtils.setFixedSize(rightPane.getScrollPane(), new Dimension(250, 200));
        layoutUpdater = new DocumentChangeTrigger(this, 250);
        // This call must come last, because buildLayout reads the pane, view and connector fields,
        // which are all set by now. No listener is registered yet, so none is told.
        setLayout(MergeLayout.ALL);
    }

    /**
     * The editors refresh first, and then the trigger is notified; after load() its callback is
     * the ViewController.
     */
    public void refresh() {
        leftPane.getEditor().refresh();
        mergePane.getEditor().refresh();
        rightPane.getEditor().refresh();
        layoutUpdater.notifyChange();
    }

    public FocusGroup getSelectionModel() {
        return selectionModel;
    }

    /**
     * Maps an item to its span in the given viewport. A child is first lifted to its parent, and
     * with no parent the result is null. The left pane then looks up the parent's left child, the
     * merge pane its right child, and any other viewport the parent itself; a missing child also
     * yields null. Example: a left-pane child passed with the merge pane resolves to the parent's
     * right child in that pane.
     */
    public Position2 resolveItem(TextViewport viewport, MergeItem item) {
        ParentNode gg;
        if (item instanceof ParentNode) {
            gg = (ParentNode)item;
        } else {
            gg = ((ChildNode)item).getParent();
        }
        if (gg == null) {
            return null;
        }
        EditorDocument document = viewport.getEditorDocument();
        if (viewport == leftPane || viewport == mergePane) {
            ChildNode gk;
            if (viewport == leftPane) {
                gk = gg.getLeftChild();
            } else {
                gk = gg.getRightChild();
            }
            if (gk != null) {
                return SpanLookup.findSpan(document, gk);
            }
            return null;
        }
        return SpanLookup.findSpan(document, gg);
    }

    public TextViewport getLeftPane() {
        return leftPane;
    }

    public TextEditor getLeftModel() {
        return leftPane.getEditor();
    }

    public TextEditor getRightModel() {
        return rightPane.getEditor();
    }

    public JComponent getLayoutContainer() {
        return container;
    }

    public JScrollPane getLeftScrollPane() {
        return leftPane.getScrollPane();
    }

    public Selectable getContext() {
        return context;
    }

    public JComponent getLeftComponent() {
        return leftComponent;
    }

    public JComponent getMergeComponent() {
        return mergeComponent;
    }

    public JComponent getRightComponent() {
        return rightComponent;
    }

    public JComponent getLeftView() {
        return leftView;
    }

    public JComponent getMergeView() {
        return mergeView;
    }

    public JComponent getRightView() {
        return rightView;
    }

    public JComponent getMergeScroll() {
        return mergePane.getScrollPane();
    }

    public JComponent getRightScroll() {
        return rightPane.getScrollPane();
    }

    public JComponent getLeftConnector() {
        return leftConnector;
    }

    public JComponent getRightConnector() {
        return rightConnector;
    }

    public void load(MergeState state, SelectionHandler selectionHandler, Runnable runnable) {
        // Must run on the event dispatch thread.
        EdtChecks.assertEdt();
        leftPane.setEditorDocument(state.getLeftDiff());
        mergePane.setEditorDocument(state.getMergeDiff());
        rightPane.setEditorDocument(state.getRightDiff());
        this.state = state;
        // The new controller replaces the previous one, and the runnable is wrapped so that it
        // runs at most once.
        mergeRunner = new ViewController(state, selectionHandler, store, new OnceRunnable(selectionModel, runnable), sessionOptions);
        layoutUpdater.setCallback(mergeRunner);
    }

    public void addListener(LayoutSelectAction listener) {
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
        // The new listener is told the current layout at once, so it starts in the right state.
        listener.onLayoutChanged(layout);
    }

    public void setLayout(MergeLayout view) {
        layout = view;
        // The old arrangement is removed, and a fresh tree is built from the same components.
        container.removeAll();
        container.setContent(view.buildLayout(this));
        container.revalidate();
        // When no window is found, only revalidate runs.
        Window window = UiUtils.getWindow(container);
        if (window != null) {
            window.repaint();
        }
        // Listeners are told only after the new tree is in place.
        for (LayoutSelectAction listener : (Set<LayoutSelectAction>)listeners) {
            listener.onLayoutChanged(view);
        }
    }

    public TextViewport getMergePane() {
        return mergePane;
    }

    public TextViewport getRightPane() {
        return rightPane;
    }

    public void cancelMerge() {
        if (mergeRunner != null) {
            mergeRunner.cancel();
        }
    }

    @Override
    public Position2 resolveItem(TextViewport viewport, Position2 item) {
        // Any Position2 passed here must be a MergeItem, or the cast fails.
        return resolveItem(viewport, (MergeItem)item);
    }
}
