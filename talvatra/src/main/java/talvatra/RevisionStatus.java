/*
 * Holds a target's revision and whether it is updating, as read by RefreshSummaryBuilder; the
 * revision may be null when no revision is known.
 */
package talvatra;

public class RevisionStatus
{
    public RevisionStatus(Long revision, boolean updating, Throwable problem)
    {
        this.revision = revision;
        this.updating = updating;
        error = problem;
    }

    public Long getRevision()
    {
        return revision;
    }

    public boolean isUpdating()
    {
        return updating;
    }

    private final Long revision;

    private final boolean updating;

    private final Throwable error;
}
