/*
 * Forwards every caret move in either diff editor to a RangeListener as the active editor's caret
 * point, and does nothing when no editor is active or the caret has no point.
 */
package talvatra;

import java.awt.Point;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretSyncListener implements CaretListener {
    final RangeListener target;
    final DiffPanel diffPanel;

    CaretSyncListener(final DiffPanel diffPanel, final RangeListener target) {
        super();
        this.diffPanel = diffPanel;
        this.target = target;
    }

    @Override
    public void caretUpdate(final CaretEvent e) {
        final TextEditor editor = this.diffPanel.controller.getActiveEditor();
        if (editor == null) {
            return;
        }
        final Point offs = editor.getCaretPoint();
        if (offs == null) {
            return;
        }
        // The point's y is passed first and x second; DiffPanel.syncCarets sends (0, 0) as the
        // first value.
        this.target.onRangeChanged(offs.y, offs.x);
    }
}
