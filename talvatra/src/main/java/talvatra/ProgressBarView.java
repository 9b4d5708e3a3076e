/*
 * Progress bar fed by fractions. setValue stores the value under a lock and schedules a refresh
 * with a delay argument of 500. applyValue, which asserts it runs on the event dispatch thread,
 * shows the fraction as a percentage from 0 to 100.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

final class ProgressBarView implements ProgressSource {
    private final JProgressBar bar;
    private final DelayedRefresher refresher;
    /**
     * Latest requested fraction, written by setValue and read by ProgressRefreshTask.
     */
    double value;

    public ProgressBarView() {
        this.bar = new JProgressBar();
        bar.setMinimum(0);
        bar.setMaximum(100);

        UiUtils.fixCurrentSize(bar);

        refresher = new ProgressRefreshTask(this, 500, false);
    }

    public JComponent getComponent() {
        return bar;
    }

    public void setValue(double value) {
        synchronized (this) {
            this.value = value;
        }

        refresher.schedule();
    }

    public void applyValue(double value) {
        EdtChecks.assertEdt();
        // NaN means unknown progress: the bar switches to indeterminate mode and keeps its old
        // value.
        if (Double.isNaN(value)) {
            bar.setIndeterminate(true);
            return;
        }

        bar.setIndeterminate(false);
        // Clamps the fraction to 0..1 and scales it, truncating the result. For example, 0.437
        // gives 43, 1.5 gives 100 and -0.2 gives 0.
        bar.setValue((int) (Ranges.clamp(0.0, value, 1.0) * 100.0));
    }
}
