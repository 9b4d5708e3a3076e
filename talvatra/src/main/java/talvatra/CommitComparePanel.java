/*
 * Shows a side-by-side compare of the commit item selected in a CommitItemSource and lets the user
 * step from item to item. The preview follows an Expander: attach registers the panel as its
 * listener, and each value change runs onUpdate. onUpdate shows the selected item while the
 * Expander is expanded and clears the view otherwise. An item to show becomes a DiffRequest packet
 * through createPacket and findNext, built from the workspace's content loader and the commit
 * set's client provider. createComponent builds the compare view next to a toolbar of diff actions
 * and binds their key strokes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class CommitComparePanel extends ComparePreview implements ValueListener
{
    private final WorkspaceView workspace;
    private final ClientContext commitSet;
    private final ValueSource compareMode;
    /**
     * Replaced by setSelection and read by loadPage, findNext and onUpdate, so setSelection must
     * run before any of those is reached.
     */
    private CommitItemSource selection;
    /**
     * Set only by attach, and onUpdate dereferences it, so attach must come before any update or
     * refresh.
     */
    private Expander lifecycle;

    public CommitComparePanel(WorkspaceView workspace, ClientContext commitSet, ValueSource compareMode) {
        super(workspace.getViewLayout(), workspace.getPreviewHost(), null);
        this.workspace = workspace;
        this.commitSet = commitSet;
        this.compareMode = compareMode;
    }

    /**
     * The argument is ignored; the expanded state is read from the lifecycle field, so a null
     * argument, as sent by RefreshTask, works the same way.
     */
    public void onUpdate(Expander expander) {
        if( !lifecycle.isExpanded() )
            show(null, true);
        else
            show(selection.getSelected(), true);
    }

    @Override
    protected CommitNode loadPage(int step) {
        List list = selection.getItems();
        int indexOf = list.indexOf(selection.getSelected());
        if( indexOf < 0 )
            return null;

        for( int index = indexOf + step; Ranges.isBetween(0L, index, list.size() - 1); index += step )
        {
            CommitNode node = (CommitNode) list.get(index);
            if( selection.isSelectable(node) )
            {
                selection.select(node);
                return node;
            }
        }

        return null;
    }

    @Override
    public final void refreshCurrent() {
    }

    protected ContentProvider findNext(CommitNode node) {
        return new DiffRequest(node, workspace.getContentLoader(), commitSet.getClientProvider(), selection);
    }

    public void attach(ClientProvider clientProvider, Expander lifecycle) {
        Preconditions.checkNotNull(clientProvider);
        Preconditions.checkNotNull(lifecycle);
        this.lifecycle = lifecycle;
        lifecycle.addListener(this);
    }

    public void detach() {
        show(null, false);
    }

    public void setSelection(CommitNode node, CommitItemSource selection) {
        // Compares by identity, so a new node or a new source counts as a change, and the same
        // pair does nothing.
        boolean different = getCurrent() != node || this.selection != selection;
        if( different )
        {
            this.selection = selection;
            // While collapsed, only the source is stored; the next onUpdate after expansion shows
            // whatever that source then reports as selected.
            if( lifecycle != null && lifecycle.isExpanded() )
                show(node, true);
        }
    }

    public JComponent createComponent() {
        CompareEditorPanel resultHolder = getResultHolder();
        ActionRegistry actions = createActions(ChangeReportView.getActionGroup());
        // The same action instances also go to the repository model, one accept call each.
        addActions(actions, workspace.getRepositoryModel());
        ToolBarStructure structure = new ToolBarStructure();
        structure.addButton(DiffActions2.GOTO_PREVIOUS_DIFF);
        structure.addButton(DiffActions2.GOTO_NEXT_DIFF);
        structure.addButton(DiffActions.IGNORE_WHITESPACE);
        structure.addButton(DiffActions2.VIEW_REFRESH);
        ToolBar toolBar = ToolBar.createColumn("commit-compare");
        structure.renderItems(toolBar, actions);
        // Three columns: a stretching one for the compare view, a gap, and a fixed one for the
        // toolbar, placed in one stretching row.
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnStretchOnResize();
        factory.addColumnBetweenComponents();
        factory.addColumnNoStretch();
        factory.addRowStretchOnResize();
        factory.addComponent(resultHolder.getComponent(), 0, 0);
        factory.addComponent(toolBar.getComponent(), 0, 2);
        JComponent container = factory.getContainer();
        // Shortcuts are bound on the container with WHEN_IN_FOCUSED_WINDOW, so they fire whenever
        // the window holding the panel has focus; actions without a key stroke are skipped.
        for( Action2 action : (Collection<Action2>) actions.getAll() )
        {
            KeyStroke stroke = ActionKeys.getKeyStroke((Action) action);
            if( stroke == null )
                continue;

            UiUtils.bindActionToKeyInMap(container, action, stroke, action.getActionKey(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        return container;
    }

    public Runnable createRefreshTask() {
        return new RefreshTask(this);
    }

    /**
     * Each action is registered under its diff-action id against the base registry, and both the
     * toolbar and the key bindings look their actions up in this registry.
     */
    private ActionRegistry createActions(ActionRegistry2 baseRegistry) {
        ActionRegistry registry = new ActionRegistry();
        registry.registerWith(DiffActions2.GOTO_PREVIOUS_DIFF, createPreviousAction(compareMode), baseRegistry);
        registry.registerWith(DiffActions2.GOTO_NEXT_DIFF, createNextAction(compareMode), baseRegistry);
        registry.registerWith(DiffActions.IGNORE_WHITESPACE, createNextChangeAction(), baseRegistry);
        registry.registerWith(DiffActions2.VIEW_REFRESH, createRefreshAction(), baseRegistry);
        return registry;
    }

    private void addActions(ActionRegistry registry, ActionConsumer consumer) {
        for( Action2 action : (Collection<Action2>) registry.getAll() )
            consumer.accept(action);
    }

    @Override
    protected ContentProvider createPacket(Object o) {
        return findNext((CommitNode) o);
    }

    public void onValue(Object o) {
        onUpdate((Expander) o);
    }
}
