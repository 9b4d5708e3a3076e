package talvatra;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Caret that shows itself and its selection on focus only when the editor is enabled. When scroll
 * padding is on, it widens the area that is scrolled into view.
 */
class TextAreaCaret extends BasicTextUI.BasicCaret {
    final TextAreaUI ui;

    TextAreaCaret(TextAreaUI i) {
        ui = i;
    }

    public void focusGained(FocusEvent e) {
        if (!getComponent().isEnabled())
            return;
        setVisible(true);
        setSelectionVisible(true);
    }

    protected void adjustVisibility(Rectangle nloc) {
        TextEditor textArea = (TextEditor) getComponent();
        if (textArea.isScrollPadded()) {
            // Enlarge the target area so the caret keeps a margin to the viewport edges.
            Rectangle r = textArea.getVisibleRect();
            Dimension d = textArea.getSize();
            // For example, a 600x300 visible area gives fixups of 100 and 50, so a caret at x 400
            // with width 1 becomes x 300 with width 201. The origin is clamped at 0, and the width
            // and height are capped at the component's size.
            int hfixup = r.width / 6;
            int vfixup = r.height / 6;
            nloc = new Rectangle(Math.max(0, nloc.x - hfixup), Math.max(0, nloc.y - vfixup),
                    Math.min(d.width, nloc.width + 2 * hfixup), Math.min(d.height, nloc.height + 2 * vfixup));
        }
        super.adjustVisibility(nloc);
    }
}
