/*
 * Delayed-refresh task that passes the progress view's latest stored fraction to applyValue.
 */
package talvatra;

class ProgressRefreshTask extends DelayedRefresher {
    final ProgressBarView owner;

    ProgressRefreshTask(ProgressBarView owner, int delayMs, boolean logSlowRefresh) {
        super(delayMs, logSlowRefresh);
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.applyValue(owner.value);
    }
}
