package talvatra;

import java.util.Iterator;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * An action on the caret line of the active editor of a group of views (take a block over to the
 * other side, ...). It is enabled while that line allows it, and follows caret moves and the
 * change of the active view.
 */
public abstract class EditorActionHandler extends Action2 implements CaretListener, ActiveComponentListener {
    private final FocusGroup group;

    protected EditorActionHandler(FocusGroup group) {
        this.group = Preconditions.checkNotNull(group);
        group.addActiveComponentListener(this);
        for (Iterator i = group.iterator(); i.hasNext();) {
            ((TextViewport)i.next()).getEditor().addCaretListener(this);
        }
    }

    protected abstract boolean canApply(TextEditor editor, LineElement element);

    protected abstract void apply(TextEditor editor, LineElement element);

    @Override
    protected boolean canExecute() {
        final TextViewport view = group.getActiveView();
        final LineElement line = view != null ? view.getCaretElement() : null;
        return line != null && canApply(view.getEditor(), line) && super.canExecute();
    }

    @Override
    public void execute() {
        final TextViewport view = group.getActiveView();
        final LineElement line = view != null ? view.getCaretElement() : null;
        if (line != null && canApply(view.getEditor(), line)) {
            apply(view.getEditor(), line);
        }
    }

    public void caretUpdate(CaretEvent e) {
        refreshState();
    }

    public void activeComponentChanged() {
        refreshState();
    }
}
