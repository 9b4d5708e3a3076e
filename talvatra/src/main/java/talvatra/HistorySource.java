package talvatra;

import java.util.Iterator;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The "previous" and "next" actions of a group of text views: each moves the active view from its
 * caret line to the region before or after it that a {@link NavigationSource} finds, and focuses
 * it. They are enabled while there is such a region, and follow caret moves and the change of the
 * active view.
 */
public final class HistorySource implements CaretListener, ActiveComponentListener {
    private final NavigationSource source;
    private final FocusGroup group;
    private final Action2 previous;
    private final Action2 next;

    public static HistorySource create(NavigationSource source, FocusGroup group) {
        return new HistorySource(source, group);
    }

    private HistorySource(NavigationSource source, FocusGroup group) {
        this.source = Preconditions.checkNotNull(source);
        this.group = Preconditions.checkNotNull(group);
        this.previous = new StepAction(false);
        this.next = new StepAction(true);
        group.addActiveComponentListener(this);
        for (Iterator i = group.iterator(); i.hasNext();) {
            ((TextViewport)i.next()).getEditor().addCaretListener(this);
        }
    }

    /**
     * @return the action to the previous region
     */
    public Action2 getList() {
        return previous;
    }

    /**
     * @return the action to the next region
     */
    public Action2 getDisplay() {
        return next;
    }

    public Action2 getSplitLayoutAction() {
        return getList();
    }

    public Action2 getSingleLayoutAction() {
        return getDisplay();
    }

    /**
     * Recomputes whether the actions are enabled, after the documents or regions changed.
     */
    public void reset() {
        previous.refreshState();
        next.refreshState();
    }

    public void updateActions() {
        reset();
    }

    public void caretUpdate(CaretEvent e) {
        reset();
    }

    public void activeComponentChanged() {
        reset();
    }

    /**
     * @return the target of the step from the active view's caret line, null for none
     */
    ScrollTarget find(boolean forward) {
        final TextViewport view = group.getActiveView();
        final LineElement line = view != null ? view.getCaretElement() : null;
        if (line == null || !(view.getSyntaxStyles() instanceof TargetFactory)) {
            return null;
        }
        final LineTree tree = view.getEditorDocument().getLineTree();
        final TargetFactory factory = (TargetFactory)view.getSyntaxStyles();
        return forward ? source.findPreviousBridge(line, tree, factory) : source.findNextBridge(line, tree, factory);
    }

    private final class StepAction extends Action2 {
        private final boolean forward;

        StepAction(boolean forward) {
            this.forward = forward;
        }

        @Override
        protected boolean canExecute() {
            return find(forward) != null && super.canExecute();
        }

        @Override
        public void execute() {
            final ScrollTarget target = find(forward);
            if (target != null) {
                NavigationHelper.applyAndFocus(group.getActiveView(), target, true);
            }
        }
    }
}
