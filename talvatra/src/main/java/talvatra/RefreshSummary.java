/*
 * Immutable snapshot of refresh state for display: status lines, error lines and a progress
 * message, with flags for whether a refresh is running and whether one started or stopped since
 * the previous snapshot. Built by RefreshSummaryBuilder, which leaves the progress text null when
 * no active target is refreshing.
 */
package talvatra;

public class RefreshSummary
{
    public RefreshSummary(String status, String errors, boolean refreshing, boolean stopped, boolean started, String progress)
    {
        this.statusText = status;
        this.errorText = errors;
        this.refreshing = refreshing;
        this.stopped = stopped;
        this.started = started;
        this.progressText = progress;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public String getErrorText()
    {
        return errorText;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public boolean isStarted()
    {
        return started;
    }

    public boolean isStopped()
    {
        return stopped;
    }

    public String getProgressText()
    {
        return progressText;
    }

    private final String statusText;

    private final String progressText;

    private final boolean refreshing;

    private final boolean started;

    private final boolean stopped;

    private final String errorText;
}
