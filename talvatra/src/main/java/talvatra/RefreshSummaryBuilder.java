/*
 * Turns refresh state maps into a RefreshSummary, counting only targets whose URL is in the
 * provider's current entry set. One flag survives between calls, whether the last summary saw any
 * active target, and comparing it with the new value reports that refreshing started or stopped.
 * buildSummary is synchronized so that comparison always pairs consecutive calls.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RefreshSummaryBuilder
{

    public RefreshSummaryBuilder(EntrySetProvider sets)
    {
        hadChanges = false;
        transactions = sets;
    }

    /**
     * refreshed maps RepositoryLocation to RevisionStatus and failures maps RepositoryLocation to
     * Throwable; keys outside the active set are ignored.
     */
    public synchronized RefreshSummary buildSummary(Map refreshed, Map failures)
    {
        Set active = new HashSet();
        RevisionTarget entry;
        for(Iterator iterator = transactions.getEntrySet().iterator(); iterator.hasNext(); active.add(entry.getUrl()))
            entry = (RevisionTarget)iterator.next();

        StringBuilder builder = new StringBuilder();
        // Keeps the previous call's flag in a local and clears the field, which is set again only
        // if an active target appears.
        boolean hadChanges = this.hadChanges;
        this.hadChanges = false;
        Iterator targetIterator = refreshed.keySet().iterator();
        do
        {
            if(!targetIterator.hasNext())
                break;
            RepositoryLocation target = (RepositoryLocation)targetIterator.next();
            if(active.contains(target))
            {
                this.hadChanges = true;
                RevisionStatus status = (RevisionStatus)refreshed.get(target);
                boolean updating = status.isUpdating();
                Long r = status.getRevision();
                String line = (new StringBuilder()).append(PathFormatter2.INSTANCE.format(target)).append(": ").append(updating ? "Updating" : "Refreshing").toString();
                // Only an updating target with a known revision gets the revision appended and the
                // line passed through Messages2.message; other lines are appended as built.
                if(updating && r != null)
                {
                    line = (new StringBuilder()).append(line).append(" ").append(PathFormatter2.INSTANCE.format(target)).append(" revision ").append(r).toString();
                    builder.append(Messages2.message(line));
                    builder.append("\n");
                } else
                {
                    builder.append(line);
                    builder.append("\n");
                }
            }
        } while(true);
        String errors = buildErrorMessage(failures, active);
        String first = Strings.normalize(builder.toString());
        // Null when no active target was seen.
        String second = this.hadChanges ? Messages2.message("Refreshing/Updating") : null;
        // Example: a previous false and one active target now give started true, stopped false; a
        // next call with no active targets gives started false, stopped true.
        boolean started = this.hadChanges && !hadChanges;
        boolean stopped = !this.hadChanges && hadChanges;
        return new RefreshSummary(first, errors, this.hadChanges, stopped, started, second);
    }

    /**
     * One line per active failed target: its formatted path, a colon and the error description;
     * targets mapped to a null error are skipped.
     */
    private static String buildErrorMessage(Map failures, Set active)
    {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = failures.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            RepositoryLocation target = (RepositoryLocation)iterator.next();
            if(active.contains(target))
            {
                Throwable error = (Throwable)failures.get(target);
                if(error != null)
                {
                    builder.append(PathFormatter2.INSTANCE.format(target));
                    builder.append(": ");
                    builder.append(describeError(error));
                    builder.append("\n");
                }
            }
        } while(true);
        return Strings.normalize(builder.toString());
    }

    /**
     * Strips a leading "svn: " prefix and normalizes the rest; when the message is null, or
     * normalizing yields null, falls back to the exception's class name.
     */
    private static String describeError(Throwable error)
    {
        String message = error.getMessage();
        if(message != null)
        {
            if(message.startsWith("svn: "))
                message = Strings.normalize(message.substring("svn: ".length()));
            if(message != null)
                return message;
        }
        String name = error.getClass().getName();
        if(name != null)
        {
            return name;
        } else
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    private final EntrySetProvider transactions;

    private boolean hadChanges;
}
