/*
 * A Swing button that never takes focus and fires its own Action2: a mouse press while enabled
 * records a point, and a later release inside the button's area posts a ButtonClickTask to the
 * event thread, which calls the stored action. The normal JButton mouse handling still runs after
 * this check. The class also keeps the tooltip it creates, so changed text shows at once, and
 * places tips just below the button.
 */
package talvatra;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

public class ActionButton extends JButton {

    /**
     * Read by ButtonClickTask only when the posted click runs, so whatever action is stored at
     * that moment is the one called.
     */
    Action2 action;

    public ActionButton() {
        setFocusable(false);
        setRequestFocusEnabled(false);
        setRolloverEnabled(true);

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public Cursor getCursor() {
        if (!isEnabled())
            return super.getCursor();
        else
            return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }

    private Point pressPoint;

    /**
     * A release counts as a click only if the button is enabled, the release point falls in a
     * size-only rectangle at the origin (local coordinates), and a press was recorded; super runs
     * last so armed and pressed painting and listeners still work.
     */
    @Override
    protected synchronized void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                if (isEnabled())
                    pressPoint = e.getPoint();
                break;
            case MouseEvent.MOUSE_RELEASED:
                Rectangle r = new Rectangle(this.getSize());

                if (isEnabled() && r.contains(e.getPoint()) && pressPoint != null)
                    notifyClick(e);
                break;
            default:
                break;
        }

        super.processMouseEvent(e);
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        // Puts the tip's top-left corner at the middle of the width and 8 px below the bottom
        // edge, e.g. a 40x24 button gives (20, 32).
        return new Point(getWidth() / 2, getHeight() + 8);
    }

    private JToolTip tip;

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        // Only a tip that is showing and laid out is changed in place; resizing it to its new
        // preferred size keeps longer text from being cut off.
        if ((tip != null) && tip.isVisible() && tip.isValid()) {
            tip.setTipText(text);
            tip.setSize(tip.getPreferredSize());
        }
    }

    @Override
    public JToolTip createToolTip() {
        tip = super.createToolTip();
        return tip;
    }

    @Override
    public void setAction(Action a) {
        // Any Action that is not an Action2 throws ClassCastException here; the action is stored
        // only for the click task.
        action = (Action2)a;
    }

    public Action2 getButtonAction() {
        return action;
    }

    private void notifyClick(MouseEvent e) {
        if (action != null) {
            ActionEvent ae = new ActionEvent(
                e.getSource(), ActionEvent.ACTION_PERFORMED, "mouse clicked", e.getModifiers()
            );

            // Deferring the call lets the current mouse event finish before the action runs.
            SwingUtilities.invokeLater(new ButtonClickTask(this, ae));
        }
    }

}
