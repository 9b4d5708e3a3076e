/*
 * Delayed-refresh task that makes its DelayedTextLabel read its keyed text again and update the
 * label.
 */
package talvatra;

class TextRefreshTask extends DelayedRefresher {
    final DelayedTextLabel owner;

    TextRefreshTask(DelayedTextLabel owner, int delayMs, boolean logSlowRefresh) {
        super(delayMs, logSlowRefresh);
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.refreshText();
    }
}
