/*
 * Shows status text chosen from a keyed store. setValue records a value under a key and schedules
 * a delayed refresh with a delay argument of 100. setValueQuietly refreshes at once on the calling
 * thread. The refresh reads the store under the object's lock and shows the default text when the
 * store yields null.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class DelayedTextLabel implements KeyedTextSource {
    private final KeyedStore model;
    private final JLabel label;
    private final String defaultText;
    private final DelayedRefresher refresher;

    public DelayedTextLabel(String defaultText) {
        this.model = new KeyedStore();
        this.label = new BaseLabel();
        this.defaultText = Preconditions.checkNotNull(defaultText);

        ToolBarBuilder.applyFont(label);
        // The text is set before fixCurrentSize, so the label is sized for the default text.
        refreshText();
        UiUtils.fixCurrentSize(label);

        refresher = new TextRefreshTask(this, 100, false);
    }

    public JComponent getComponent() {
        return label;
    }

    public void setValue(Comparable key, String value) {
        synchronized (this) {
            model.put(key, value);
        }

        refresher.schedule();
    }

    public void setValueQuietly(Comparable key, String value) {
        synchronized (this) {
            model.put(key, value);
        }

        refreshText();
    }

    final void refreshText() {
        String text;

        // Reads under the same lock that setValue and setValueQuietly use when writing the model.
        synchronized (this) {
            text = (String) model.get();

            if (text == null) {
                text = defaultText;
            }
        }

        // The label is updated outside the lock; only the read needs it.
        label.setText(text);
    }
}
