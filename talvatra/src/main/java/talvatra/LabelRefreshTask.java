/*
 * Delayed-refresh task that, when it fires, makes its TextLabelControl copy the stored text and
 * icon into the label.
 */
package talvatra;

class LabelRefreshTask extends DelayedRefresher {
    final TextLabelControl owner;

    LabelRefreshTask(TextLabelControl owner, int delayMs, boolean logSlowRefresh) {
        super(delayMs, logSlowRefresh);
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.refreshLabel();
    }
}
