/*
 * Turns wheel movement over the connector strip into block navigation in the focused pane. Rolling
 * up moves to the diff region before the caret line, and rolling down to the one after it. The
 * mouse's y divided by the pane height, clamped to 0..1, is passed with the target to
 * PositionResolver.createTarget, and NavigationHelper.applyAndFocus then moves the caret and focus
 * there.
 */
package talvatra;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.jetbrains.annotations.NotNull;

public final class DiffWheelListener implements MouseWheelListener {
    private final @NotNull FocusGroup controller;
    private final @NotNull ConnectorPanel connector;

    public static void install(ConnectorPanel connector, FocusGroup controller) {
        connector.addMouseWheelListener(new DiffWheelListener(connector, controller));
    }

    private DiffWheelListener(ConnectorPanel connector, FocusGroup controller) {
        super();
        this.connector = connector;
        this.controller = controller;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // A zero rotation does nothing.
        if (e.getWheelRotation() < 0) {
            scrollUp(e);
        } else if (e.getWheelRotation() > 0) {
            scrollDown(e);
        }
    }

    /**
     * Stops when neither pane of this panel is active, when the caret has no line, or when there
     * is no earlier region. scrollDown follows the same steps with the next region.
     */
    private void scrollUp(MouseWheelEvent e) {
        if (!isActivePane()) {
            return;
        }
        TextViewport comp = this.controller.getActiveView();
        if (comp == null) {
            return;
        }
        DiffLine l = (DiffLine) comp.getCaretElement();
        if (l == null) {
            return;
        }
        TextRegion b = BlockNavigator.findPreviousRegion(l, comp.getEditorDocument().getLineTree(), (DiffStyleSet) comp.getSyntaxStyles());
        if (b == null) {
            return;
        }
        double fract = getWheelFraction(e);

        NavigationHelper.applyAndFocus(comp, PositionResolver.createTarget(b, (OffsetResolver) comp.getSyntaxStyles(), fract), true);
    }

    private void scrollDown(MouseWheelEvent e) {
        if (!isActivePane()) {
            return;
        }
        TextViewport comp = this.controller.getActiveView();
        if (comp == null) {
            return;
        }
        DiffLine l = (DiffLine) comp.getCaretElement();
        if (l == null) {
            return;
        }
        EditorDocument doc = comp.getEditorDocument();
        DiffStyleSet seq = (DiffStyleSet) comp.getSyntaxStyles();

        TextRegion b = BlockNavigator.findNextRegion(l, doc.getLineTree(), seq);
        if (b == null) {
            return;
        }
        double fract = getWheelFraction(e);

        NavigationHelper.applyAndFocus(comp, PositionResolver.createTarget(b, (OffsetResolver) comp.getSyntaxStyles(), fract), true);
    }

    /**
     * Returns true only when the active view is one of the connector's two panes; a null active
     * view gives false.
     */
    private boolean isActivePane() {
        TextViewport comp = this.controller.getActiveView();
        if (comp == this.connector.getRightPane()) {
            return true;
        }
        if (comp == this.connector.getLeftPane()) {
            return true;
        }
        return false;
    }

    /**
     * The event's y is in the connector's coordinates but is divided by the active pane's height.
     * Example: y 150 on a pane 600 high gives 0.25; larger values clamp to 1 and negative ones to
     * 0.
     */
    private double getWheelFraction(MouseWheelEvent e) {
        TextViewport comp = this.controller.getActiveView();
        if (comp == null) {
            return 0D;
        }
        return Ranges.clamp(0, (double) e.getY() / (double) comp.getHeight(), 1);
    }

}
