package talvatra;

import java.awt.Dimension;

import javax.swing.JToolTip;

/**
 * Keeps the last tooltip it created so that a text change can update and resize it while it is
 * shown.
 */
class ResizableTooltipLabel extends BaseLabel {
    private JToolTip tip;
    final ToolBarBuilder owner;

    ResizableTooltipLabel(ToolBarBuilder aToolBarBuilder) {
        owner = aToolBarBuilder;
    }

    @Override
    public JToolTip createToolTip() {
        // Only the most recently created tooltip is remembered.
        tip = super.createToolTip();
        return tip;
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);

        // Update an already shown tooltip in place and resize it to the new text.
        if (tip != null && tip.isVisible() && tip.isValid()) {
            tip.setTipText(text);
            tip.setSize(tip.getPreferredSize());
        }
    }
}
