/*
 * Runnable that makes the panel re-show or clear its preview through onValue.
 */
package talvatra;

class RefreshTask implements Runnable
{
    final CommitComparePanel panel;

    RefreshTask(CommitComparePanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.onValue((Boolean) null);
    }
}
