/*
 * Cancel flag that reads cancellation from a RefreshStateListener; setCancelled ignores its
 * argument, so nothing can set the flag here.
 */
package talvatra;

final class RefreshCancelMonitor
    implements CancelFlag2
{
    public boolean isCancelled()
    {
        return listener.isCancelled();
    }

    public void setCancelled(boolean cancelled)
    {
    }

    public RefreshCancelMonitor(RefreshStateListener listener)
    {
        this.listener = listener;
    }

    private final RefreshStateListener listener;
}
