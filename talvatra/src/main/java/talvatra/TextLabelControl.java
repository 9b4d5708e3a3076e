/*
 * Wraps a JLabel. setText and setIcon store the value under the lock and schedule a delayed
 * refresh that copies both into the label. The Immediately variants assert the event dispatch
 * thread and write to the label directly. Tooltips are posted to the event thread through
 * TooltipUpdater2.
 */
package talvatra;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class TextLabelControl implements LabelSource {
    final JLabel label;
    private final DelayedRefresher refresher;

    private String text;
    private Icon icon;

    /**
     * Sets the alignment and the initial label text, resized through UiUtils, before wrapping the
     * label. The stored text field is set only by setText.
     */
    public static TextLabelControl createCentered(String text, JLabel label) {
        label.setHorizontalAlignment(SwingConstants.CENTER);
        UiUtils.setLabelTextAndResize(label, text);

        return new TextLabelControl(label);
    }

    public static TextLabelControl createLeadingAligned(String text, JLabel label) {
        label.setHorizontalAlignment(SwingConstants.LEADING);
        UiUtils.setLabelTextAndResize(label, text);

        return new TextLabelControl(label);
    }

    private TextLabelControl(JLabel label) {
        this.label = label;

        // The refresher calls refreshLabel on this control when it fires. The delay argument is
        // 100.
        refresher = new LabelRefreshTask(this, 100, false);
    }

    public JLabel getComponent() {
        return label;
    }

    public void setText(String text) {
        synchronized (this) {
            this.text = text;
        }

        refresher.schedule();
    }

    public void setTextImmediately(String text) {
        // Writes only to the label, not to the stored text, so a later scheduled refresh applies
        // whatever setText last stored.
        EdtChecks.assertEdt();
        label.setText(text);
    }

    public void setTooltip(String tooltip) {
        // Runs the tooltip change through EdtChecks.runOnEdt, so this method, unlike the
        // Immediately variants, does not assert the event thread.
        EdtChecks.runOnEdt(new TooltipUpdater2(this, tooltip));
    }

    public void setIcon(Icon icon) {
        synchronized (this) {
            this.icon = icon;
        }

        refresher.schedule();
    }

    public void setIconImmediately(Icon icon) {
        EdtChecks.assertEdt();

        // Also stores the icon, so a later scheduled refresh applies this icon rather than an
        // older one.
        synchronized (this) {
            this.icon = icon;
        }

        label.setIcon(icon);
    }

    final void refreshLabel() {
        String cachedText;
        Icon cachedIcon;

        // Takes the text and icon together under the lock, then applies both outside it. This
        // requires the event thread, because the Immediately methods assert it.
        synchronized (this) {
            cachedText = text;
            cachedIcon = icon;
        }

        setTextImmediately(cachedText);
        setIconImmediately(cachedIcon);
    }
}
